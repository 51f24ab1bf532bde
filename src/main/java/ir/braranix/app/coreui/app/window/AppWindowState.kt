/*
 * Carries the window width class with the layout and navigation choice derived from it; the three
 * is-flags mirror layoutType.
 */
package ir.braranix.app.coreui.app.window

import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Immutable

@Immutable
data class AppWindowState(
    val widthSizeClass: WindowWidthSizeClass,
    val layoutType: AppLayoutType,
    val isCompact: Boolean,
    val isMedium: Boolean,
    val isExpanded: Boolean,
    val useBottomBar: Boolean,
    val useNavigationRail: Boolean,
)
