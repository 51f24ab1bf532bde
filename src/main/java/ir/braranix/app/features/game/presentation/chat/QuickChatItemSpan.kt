/*
 * Adapts a span function that takes the span scope and an element into an index-based span lambda,
 * looking up the element by index.
 */
package ir.braranix.app.features.game.presentation.chat

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class QuickChatItemSpan(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<*>,
) : LazyGridItemSpanScope.(Int) -> GridItemSpan {
    override fun invoke(
        itemSpanScope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(itemSpanScope, items[index])
}
