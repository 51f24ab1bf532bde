/*
 * Chooses between a fixed top bar and a collapsing one, which carries its scroll behavior.
 */
package ir.braranix.app.coreui.designsystem.scaffold.topbar

import androidx.compose.material3.TopAppBarScrollBehavior

sealed interface TopBarStyle {
    data object Default : TopBarStyle
    data class Collapsed(val scrollBehavior: TopAppBarScrollBehavior) : TopBarStyle
}
