/*
 * Draws one quick-chat emoji as a tappable grid cell. It reads the element at the given index from
 * an untyped list, shows the emoji at a fixed size, and passes the element's id to onPick on tap.
 */
package ir.braranix.app.features.game.presentation.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class QuickChatEmojiItem(
    private val items: List<*>,
    private val onPick: (String) -> Unit,
) : @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyGridItemScope,
        index: Int,
    ) {
        // Each element must be a Pair of id and emoji; a non-Pair element throws
        // ClassCastException.
        val (id, emoji) = items[index] as Pair<String, String>
        with(itemScope) {
            Text(
                text = emoji,
                modifier =
                    Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .clickable(onClick = remember(onPick, id) { { onPick(id) } })
                        .padding(4.dp),
                fontSize = 22.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}
