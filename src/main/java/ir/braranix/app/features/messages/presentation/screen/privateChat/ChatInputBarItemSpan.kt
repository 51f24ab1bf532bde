/*
 * Adapts a span function that works on items into the index-based form a lazy grid asks for,
 * passing the span scope through unchanged.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class ChatInputBarItemSpan(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(p1: LazyGridItemSpanScope, index: Int) = span(p1, items[index])
}
