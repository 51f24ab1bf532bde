/*
 * Wraps the Material 3 small and large top app bars so that content in the navigation-icon slot
 * composes with LocalTopBarNavigationIcon set to true, letting icon buttons there read it and draw
 * flat. Title, modifier, actions, colors and scroll behavior pass through unchanged, and only the
 * navigation icon is wrapped. Default title and actions are empty composable lambdas kept in
 * private vals.
 */
package ir.braranix.app.coreui.component.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier

/**
 * True inside a top bar's navigation-icon slot, where icon buttons are drawn flat rather than as
 * floating glass.
 */
val LocalTopBarNavigationIcon = compositionLocalOf { false }

/**
 * Empty defaults for AppTopAppBar, so a caller that omits title or actions gets a bar with
 * neither.
 */
private val topBarTitle1: @Composable () -> Unit = { }
private val topBarActions1: @Composable RowScope.() -> Unit = { }

/**
 * Empty defaults for AppLargeTopAppBar, kept apart from the small bar's pair.
 */
private val topBarTitle2: @Composable () -> Unit = { }
private val topBarActions2: @Composable RowScope.() -> Unit = { }

private val topBarTitle3: @Composable () -> Unit = { }
private val topBarActions3: @Composable RowScope.() -> Unit = { }

/** Material [TopAppBar] whose navigation icon is marked as a top bar icon. */
@Composable
fun AppTopAppBar(
    title: @Composable () -> Unit = topBarTitle1,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = topBarActions1,
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(),
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    // The provider scopes only navigationIcon, so buttons placed in actions or title still read
    // the default false and keep their floating style.
    TopAppBar(
        title = title,
        modifier = modifier,
        navigationIcon = { CompositionLocalProvider(LocalTopBarNavigationIcon provides true, navigationIcon) },
        actions = actions,
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}

/** Material [LargeTopAppBar] whose navigation icon is marked as a top bar icon. */
@Composable
fun AppLargeTopAppBar(
    title: @Composable () -> Unit = topBarTitle2,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = topBarActions2,
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(),
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    // Wrapping matches AppTopAppBar, so a navigation icon looks the same on both bar sizes.
    LargeTopAppBar(
        title = title,
        modifier = modifier,
        navigationIcon = { CompositionLocalProvider(LocalTopBarNavigationIcon provides true, navigationIcon) },
        actions = actions,
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}
