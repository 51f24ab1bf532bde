/*
 * Measures the window in dp and sorts its width into a Material size class. It turns that class
 * into one AppWindowState and provides it to content through LocalAppWindowState, so
 * AppWindow.current works below this call.
 */
package ir.braranix.app.coreui.app.window

import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.toSize

@Composable
fun ProvideAppWindowState(content: @Composable () -> Unit) {
    val density = LocalDensity.current
    val windowInfo = LocalWindowInfo.current

    // containerSize is in pixels; converting with the density gives dp, which the size-class
    // breakpoints expect, e.g. 1080 px at density 2.625 is about 411 dp.
    val windowSize: DpSize = with(density) {
        windowInfo.containerSize.toSize().toDpSize()
    }

    // Only the width class is used below; widths under 600 dp are Compact, under 840 dp Medium,
    // and wider Expanded.
    val sizeClass = WindowSizeClass.calculateFromSize(windowSize)

    val state = when (sizeClass.widthSizeClass) {
        // Narrow windows get a bottom bar; the wider classes below use a navigation rail instead.
        WindowWidthSizeClass.Compact ->
            AppWindowState(
                widthSizeClass = sizeClass.widthSizeClass,
                layoutType = AppLayoutType.Compact,
                isCompact = true,
                isMedium = false,
                isExpanded = false,
                useBottomBar = true,
                useNavigationRail = false,
            )

        WindowWidthSizeClass.Medium ->
            AppWindowState(
                widthSizeClass = sizeClass.widthSizeClass,
                layoutType = AppLayoutType.Medium,
                isCompact = false,
                isMedium = true,
                isExpanded = false,
                useBottomBar = false,
                useNavigationRail = true,
            )

        // WindowWidthSizeClass is not an enum, so the when needs an else, which falls back to the
        // Compact settings.
        WindowWidthSizeClass.Expanded ->
            AppWindowState(
                widthSizeClass = sizeClass.widthSizeClass,
                layoutType = AppLayoutType.Expanded,
                isCompact = false,
                isMedium = false,
                isExpanded = true,
                useBottomBar = false,
                useNavigationRail = true,
            )

        else ->
            AppWindowState(
                widthSizeClass = sizeClass.widthSizeClass,
                layoutType = AppLayoutType.Compact,
                isCompact = true,
                isMedium = false,
                isExpanded = false,
                useBottomBar = true,
                useNavigationRail = false,
            )
    }

    CompositionLocalProvider(LocalAppWindowState provides state, content)
}
