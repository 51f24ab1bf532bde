/*
 * Holds a status label together with the colour it is shown in.
 */
package ir.braranix.app.coreui.component

import androidx.compose.ui.graphics.Color

data class AppGameTileStatus(
    val label: String,
    val color: Color,
)
