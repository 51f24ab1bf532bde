/*
 * Holds the shared input corner shape: a 14 dp rounded rectangle.
 */
package ir.braranix.app.coreui.component.input

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.kyant.shapes.RoundedRectangle

object AppInputDefaults {
    val shape: Shape = RoundedRectangle(14.dp)
}
