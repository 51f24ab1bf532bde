/*
 * Bundles a bottom navigation entry's title, enabled flag (default true) and composable icon.
 */
package ir.braranix.app.coreui.component.navigation

import androidx.compose.runtime.Composable

data class AppBottomNavigationItem(
    val title: String,
    val enabled: Boolean = true,
    val icon: @Composable () -> Unit,
)
