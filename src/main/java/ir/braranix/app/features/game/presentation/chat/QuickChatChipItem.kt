/*
 * Draws one quick-chat phrase as a tappable chip in a lazy grid. It reads the element at the given
 * index from an untyped list, shows its label in a rounded translucent chip, and passes the
 * element's id to onPick on tap. The item list, chip shape and callback are fixed when the object
 * is built.
 */
package ir.braranix.app.features.game.presentation.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

private class QuickChatChipItem(
    private val items: List<*>,
    private val chipShape: RoundedCornerShape,
    private val onPick: (String) -> Unit,
) : @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyGridItemScope,
        index: Int,
    ) {
        // Each element must be a Pair whose first value is the id and second the label; a non-Pair
        // element throws ClassCastException, and an index outside the list throws.
        val (id, label) = items[index] as Pair<String, String>
        with(itemScope) {
            Text(
                text = label,
                modifier =
                    Modifier
                        .clip(chipShape)
                        .background(Color(0x33FFFFFF))
                        .border(1.dp, Color(0x40FFFFFF), chipShape)
                        .clickable(onClick = remember(onPick, id) { { onPick(id) } })
                        .padding(horizontal = 6.dp, vertical = 8.dp),
                style = MaterialTheme.typography.bodySmall,
                color = Color.White,
                textAlign = TextAlign.Center,
            )
        }
    }
}
