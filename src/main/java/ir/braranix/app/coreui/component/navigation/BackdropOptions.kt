/*
 * Groups a backdrop's radius, refraction height and refraction amount, which default to 8, 24 and
 * 24 dp.
 */
package ir.braranix.app.coreui.component.navigation

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class BackdropOptions(
    val radius: Dp = 8.dp,
    val refractionHeight: Dp = 24.dp,
    val refractionAmount: Dp = 24.dp,
)
