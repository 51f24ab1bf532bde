/*
 * Wraps the Material 3 navigation bar and navigation rail so that each can draw a glass surface
 * behind its items. Each one takes the floating-control backdrop, or the app-wide backdrop if that
 * is null, and passes it to appGlassBackdrop for its own component. Glass is applied only when
 * that call gives a value and the container colour is not fully transparent. In that case appGlass
 * draws a 24dp rounded shape tinted by the container colour, and the Material container is made
 * transparent.
 */
package ir.braranix.app.coreui.component.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.kyant.shapes.RoundedRectangle

import ir.braranix.app.coreui.designsystem.glass.AppGlassComponent
import ir.braranix.app.coreui.designsystem.glass.AppGlassStyle
import ir.braranix.app.coreui.designsystem.glass.LocalAppGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.LocalFloatingControlBackdrop
import ir.braranix.app.coreui.designsystem.glass.appGlass
import ir.braranix.app.coreui.designsystem.glass.appGlassBackdrop

@Composable
fun AppNavigationBar(
    modifier: Modifier = Modifier,
    containerColor: Color = NavigationBarDefaults.containerColor,
    contentColor: Color = MaterialTheme.colorScheme.contentColorFor(containerColor),
    tonalElevation: Dp = NavigationBarDefaults.Elevation,
    windowInsets: WindowInsets = NavigationBarDefaults.windowInsets,
    content: @Composable RowScope.() -> Unit,
) {
    // The floating-control backdrop takes priority, and the app-wide backdrop is used only when it
    // is null.
    val backdrop = LocalFloatingControlBackdrop.current
        ?: LocalAppGlassBackdrop.current
    val glassBackdrop = appGlassBackdrop(
        component = AppGlassComponent.BottomBar,
        backdrop = backdrop,
    )
    // A container colour with alpha 0, such as Color.Transparent, turns glass off even when a
    // backdrop exists, and the plain bar is drawn instead.
    val useGlass = glassBackdrop != null && containerColor.alpha > 0f

    NavigationBar(
        modifier = if (useGlass) {
            // The container colour becomes the glass tint here, so the bar's own fill and tonal
            // elevation are cleared below; otherwise they would paint over the glass.
            modifier.appGlass(
                backdrop = glassBackdrop,
                shape = RoundedRectangle(cornerRadius = 24.dp),
                tint = containerColor,
                style = AppGlassStyle.bar,
            )
        } else {
            modifier
        },
        containerColor = if (useGlass) Color.Transparent else containerColor,
        contentColor = contentColor,
        tonalElevation = if (useGlass) 0.dp else tonalElevation,
        windowInsets = windowInsets,
        content = content,
    )
}

@Composable
fun AppNavigationRail(
    modifier: Modifier = Modifier,
    containerColor: Color = NavigationRailDefaults.ContainerColor,
    contentColor: Color = contentColorFor(containerColor),
    header: (@Composable ColumnScope.() -> Unit)? = null,
    windowInsets: WindowInsets = NavigationRailDefaults.windowInsets,
    content: @Composable ColumnScope.() -> Unit,
) {
    val backdrop = LocalFloatingControlBackdrop.current
        ?: LocalAppGlassBackdrop.current
    val glassBackdrop = appGlassBackdrop(
        component = AppGlassComponent.Sidebars,
        backdrop = backdrop,
    )
    // Same rule as the bar. NavigationRail takes no tonal elevation, so only its container colour
    // is cleared in glass mode.
    val useGlass = glassBackdrop != null && containerColor.alpha > 0f

    NavigationRail(
        modifier = if (useGlass) {
            modifier.appGlass(
                backdrop = glassBackdrop,
                shape = RoundedRectangle(cornerRadius = 24.dp),
                tint = containerColor,
                style = AppGlassStyle.sidebar,
            )
        } else {
            modifier
        },
        containerColor = if (useGlass) Color.Transparent else containerColor,
        contentColor = contentColor,
        header = header,
        windowInsets = windowInsets,
        content = content,
    )
}
