/*
 * Draws a full-width bottom bar with rounded corners, a glass background tinted with the app
 * surface colour, and the caller's items laid out in a padded row. It reads the glass backdrop
 * from an ancestor and sets glass quality to Full for itself and everything inside it.
 */
package ir.braranix.app.coreui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.designsystem.glass.AppGlassComponent
import ir.braranix.app.coreui.designsystem.glass.AppGlassQuality
import ir.braranix.app.coreui.designsystem.glass.AppGlassStyle
import ir.braranix.app.coreui.designsystem.glass.LocalAppGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.LocalAppGlassQuality
import ir.braranix.app.coreui.designsystem.glass.appGlass
import ir.braranix.app.coreui.theme.AppColors

/** The bar's fill: the app surface colour. */
private val panelContainerColor = AppColors.surface

/**
 * The caller's modifier is applied first, so any size or offset it sets comes before the full
 * width and the glass.
 */
@Composable
fun AppBottomGlassBar(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    val shape = RoundedCornerShape(32.dp)
    // This is provided before the backdrop is read and before content runs, so glass drawn by the
    // caller's items also gets Full, whatever quality an ancestor set.
    CompositionLocalProvider(LocalAppGlassQuality provides AppGlassQuality.Full) {
    val backdrop = LocalAppGlassBackdrop.current
   // fillMaxWidth comes before appGlass, so the glass covers the whole width of the bar.
   Box(
            modifier = modifier
                .fillMaxWidth()
                .appGlass(
                    backdrop = backdrop,
                    shape = shape,
                    tint = panelContainerColor,
                    style = AppGlassStyle(
                        2.dp,
                        24.dp,
                        32.dp,
                        1f,
                        true,
                        2.dp,
                        component = AppGlassComponent.BottomBar,
                    ),
                )
        ) {
            // Content runs in this RowScope, so callers can use weight; items sit 12 dp apart
            // inside the 16 and 12 dp padding.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
                content = content,
            )
        }
    }
}
