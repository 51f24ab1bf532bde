/*
 * Draws one grid cell as tappable text and appends that text to the current input value when
 * tapped. The grid passes in only an index, which is looked up in items, and the result is
 * reported through onValueChange.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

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

internal class ChatInputBarItemContent(
    private val items: List<Any?>,
    private val onValueChange: (String) -> Unit,
    private val value: String,
) {

    @Composable
    operator fun invoke(p1: LazyGridItemScope, index: Int) {
        // Every item must be a String, or this cast throws.
        val e = items[index] as String
        // Keyed on all three inputs, so the click action is rebuilt only when one of them changes.
        // With value "ab" and item "c", a tap sends "abc".
        val onClick = remember(onValueChange, value, e) { ChatInputSubmitAction(onValueChange, value, e) }

        // The clip comes before clickable so the ripple keeps the rounded shape. The padding comes
        // after it so the padded area also responds to taps.
        Text(
            text = e,
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = onClick)
                .padding(6.dp),
            fontSize = 24.sp,
            textAlign = TextAlign.Center,
        )
    }
}
