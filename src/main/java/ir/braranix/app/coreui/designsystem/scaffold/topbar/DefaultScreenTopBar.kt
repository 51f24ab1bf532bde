/*
 * Wraps ScreenTopBar and adds a back button wired to the screen's controllers, passing every other
 * argument through unchanged. The navigation slot reads the previous screen from the navigation
 * state each time it composes, and a tap pops the current screen.
 */
package ir.braranix.app.coreui.designsystem.scaffold.topbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ir.braranix.app.coreui.component.button.AppIconButton
import ir.braranix.app.coreui.screen.base.ScreenControllers

@Composable
fun DefaultScreenTopBar(
    title: String,
    controllers: ScreenControllers,
    subtitle: String? = null,
    showNavigationIcon: Boolean = true,
    modifier: Modifier = Modifier,
    size: TopBarSize = TopBarSize.Small,
    style: TopBarStyle = TopBarStyle.Default,
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(),
    actions: @Composable RowScope.() -> Unit = {},
) {

    // Size defaults to Small and style to Default, so a plain call gives a small, non-collapsing
    // bar.
    ScreenTopBar(
        title = title,
        subtitle = subtitle,
        modifier = modifier,
        size = size,
        style = style,
        navigationIcon = {
            // The back button is only shown when there is a screen to return to
            if (showNavigationIcon && controllers.navigationStateReader.previousScreen() != null) {
                // Setting showNavigationIcon to false hides the button even when a previous screen
                // exists.
                AppIconButton(
                    onClick = { controllers.navigation.pop() },
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null,
                    )
                }
            }
        },
        colors = colors,
        actions = actions,
    )
}
