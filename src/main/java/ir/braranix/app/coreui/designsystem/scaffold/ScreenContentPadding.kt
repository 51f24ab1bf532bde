/*
 * Wraps a PaddingValues to add extra space on top of what it already computes, and picks
 * horizontal screen padding from the current window. Each wrapper asks the receiver again on every
 * calculate call, so it never stores the receiver's values.
 */
package ir.braranix.app.coreui.designsystem.scaffold

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.app.window.AppWindow

/**
 * Adds horizontal to both left and right, and vertical to both top and bottom. For example, 4.dp
 * left plus 8.dp gives 12.dp.
 */
fun PaddingValues.withExtraPadding(
    horizontal: Dp = 0.dp,
    vertical: Dp = 0.dp,
): PaddingValues = object : PaddingValues {
    override fun calculateLeftPadding(layoutDirection: LayoutDirection): Dp =
        this@withExtraPadding.calculateLeftPadding(layoutDirection) + horizontal

    override fun calculateRightPadding(layoutDirection: LayoutDirection): Dp =
        this@withExtraPadding.calculateRightPadding(layoutDirection) + horizontal

    override fun calculateTopPadding(): Dp = this@withExtraPadding.calculateTopPadding() + vertical

    override fun calculateBottomPadding(): Dp =
        this@withExtraPadding.calculateBottomPadding() + vertical
}

/**
 * The "by this" delegation passes left, right and top straight through and raises only the bottom,
 * so 16.dp plus 56.dp gives 72.dp.
 */
fun PaddingValues.withExtraBottomPadding(bottom: Dp): PaddingValues = object : PaddingValues by this {
    override fun calculateBottomPadding(): Dp =
        this@withExtraBottomPadding.calculateBottomPadding() + bottom
}

/** Horizontal screen padding: 8.dp on compact windows, otherwise [wide]. */
@Composable
@ReadOnlyComposable
fun screenHorizontalPadding(wide: Dp = 16.dp): Dp =
    if (AppWindow.current.isCompact) 8.dp else wide
