/*
 * Holds the drawable state of one board node: position, color and radius.
 */
package ir.braranix.app.coreui.component.board

import androidx.compose.ui.graphics.Color

data class BoardNodeUi(
    val id: String,
    val x: Float,
    val y: Float,
    val color: Color = Color(0xFF9E9E9E),
    val radius: Float = 14f
)
