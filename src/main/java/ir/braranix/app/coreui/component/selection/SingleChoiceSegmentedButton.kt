/*
 * Draws a full-width Material 3 segmented row with one button per option label, marks the button
 * whose index equals selectedIndex, and reports taps through onSelectedIndex with that button's
 * index.
 */
package ir.braranix.app.coreui.component.selection

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun SingleChoiceSegmentedButton(
    options: List<String>,
    selectedIndex: Int,
    onSelectedIndex: (Int) -> Unit
) {
    SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
        options.forEachIndexed { index, label ->
            val shape = SegmentedButtonDefaults.itemShape(index, options.size)
            // If selectedIndex is outside 0 until options.size, no button shows as selected.
            val checked = index == selectedIndex
            val border = MaterialTheme.colorScheme.primary
            val colors = SegmentedButtonDefaults.colors(
                activeContentColor = MaterialTheme.colorScheme.primary,
                activeBorderColor = border
            )
            AppSegmentedButton(
                selected = checked,
                onClick = remember(onSelectedIndex, index) { { onSelectedIndex(index) } },
                shape = shape,
                colors = colors,
                label = { Text(label) }
            )
        }
    }
}
