/*
 * Draws a screen's top bar inside an app surface, choosing a small or large app bar from the size
 * and taking an optional collapsing scroll behavior from the style. Glass mode applies when the
 * top-bar glass component is enabled and the bar is either flagged as a screen glass top bar or
 * has a backdrop. In glass mode the surface and bar containers are transparent and have no
 * elevation. Otherwise the surface gains an animated elevation once content scrolls under the bar.
 * A private helper places the bold title above an optional smaller subtitle.
 */
package ir.braranix.app.coreui.designsystem.scaffold.topbar

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ir.braranix.app.coreui.component.navigation.AppLargeTopAppBar
import ir.braranix.app.coreui.component.navigation.AppTopAppBar
import ir.braranix.app.coreui.component.surface.AppSurface
import ir.braranix.app.coreui.designsystem.glass.AppGlassComponent
import ir.braranix.app.coreui.designsystem.glass.LocalAppGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.isAppGlassEnabled
import ir.braranix.app.coreui.designsystem.glass.LocalFloatingControlBackdrop
import ir.braranix.app.coreui.designsystem.scaffold.LocalScreenGlassTopBar

/**
 * App-owned top bar.
 */
@Composable
fun ScreenTopBar(
    title: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
    size: TopBarSize = TopBarSize.Regular,
    style: TopBarStyle = TopBarStyle.Default,
    navigationIcon: @Composable () -> Unit = {},
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(),
    actions: @Composable RowScope.() -> Unit = {}
) {
    val topBarGlassEnabled = isAppGlassEnabled(AppGlassComponent.TopBar)
    // True when the screen flags a glass top bar, or when a backdrop exists; the floating-control
    // backdrop is checked first, and the app backdrop only when that one is null.
    val inScreenGlassBackdropContext =
        LocalScreenGlassTopBar.current ||
            (LocalFloatingControlBackdrop.current ?: LocalAppGlassBackdrop.current) != null
    val isGlassSurface = topBarGlassEnabled && inScreenGlassBackdropContext
    // Both container colors are cleared so the backdrop shows through whether the bar is expanded
    // or scrolled; every other color the caller passed is kept.
    val topBarColors = if (isGlassSurface) {
        colors.copy(
            containerColor = Color.Transparent,
            scrolledContainerColor = Color.Transparent
        )
    } else {
        colors
    }
    // The default style gives no scroll behavior, so the bar does not collapse and the
    // scrolled-under state below stays false.
    val collapsedScrollBehavior: TopAppBarScrollBehavior? = when (style) {
        TopBarStyle.Default -> null
        is TopBarStyle.Collapsed -> style.scrollBehavior
    }

    /**
     * Elevates the outer surface once the content has scrolled under the bar.
     */
    val hasScrolledUnderBar = remember(collapsedScrollBehavior) {
        // Readers recompose only when this boolean flips, not on every change of the overlap
        // fraction; the remember key rebuilds it if a different scroll behavior arrives.
        derivedStateOf {
            val fraction = collapsedScrollBehavior?.state?.overlappedFraction ?: 0f
            // A small threshold filters out near-zero overlap; for example, a fraction of 0.005
            // leaves the bar flat, while 0.02 raises it.
            fraction > 0.01f
        }
    }
    // The animated value is used as both the tonal and the shadow elevation of the non-glass
    // surface.
    val tonalElevation by animateDpAsState(
        targetValue = if (hasScrolledUnderBar.value) 4.dp else 0.dp
    )

    AppSurface(
        color = if (isGlassSurface) Color.Transparent else MaterialTheme.colorScheme.onPrimary,
        tonalElevation = if (isGlassSurface) 0.dp else tonalElevation,
        shadowElevation = if (isGlassSurface) 0.dp else tonalElevation
    ) {
        when (size) {
            TopBarSize.Small -> {
                AppTopAppBar(
                    title = {
                        CreateTitle(title, subtitle)
                    },
                    modifier = modifier,
                    navigationIcon = navigationIcon,
                    actions = actions,
                    colors = topBarColors,
                    scrollBehavior = collapsedScrollBehavior
                )
            }

            // Regular and Large pass the same arguments to the large app bar, so they look the
            // same; only Small uses the standard app bar.
            TopBarSize.Regular -> {
                AppLargeTopAppBar(
                    title = {
                        CreateTitle(title, subtitle)
                    },
                    modifier = modifier,
                    navigationIcon = navigationIcon,
                    actions = actions,
                    colors = topBarColors,
                    scrollBehavior = collapsedScrollBehavior
                )
            }

            TopBarSize.Large -> {
                AppLargeTopAppBar(
                    title = {
                        CreateTitle(title, subtitle)
                    },
                    modifier = modifier,
                    navigationIcon = navigationIcon,
                    actions = actions,
                    colors = topBarColors,
                    scrollBehavior = collapsedScrollBehavior
                )
            }
        }
    }
}

@Composable
private fun CreateTitle(title: String, content: String?) {
    Column {
        Text(
            text = title,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )

        // The subtitle line is added only when a subtitle is non-null; otherwise the column holds
        // just the title.
        content?.let {
            Text(
                text = it,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
