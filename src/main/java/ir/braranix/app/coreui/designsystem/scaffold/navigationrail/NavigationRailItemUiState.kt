/*
 * Bundles one rail entry's selected flag, click handler, icon and optional label, which defaults
 * to null.
 */
package ir.braranix.app.coreui.designsystem.scaffold.navigationrail

import androidx.compose.runtime.Composable

data class NavigationRailItemUiState(
    val selected: Boolean,
    val onClick: () -> Unit,
    val icon: @Composable () -> Unit,
    val label: (@Composable () -> Unit)? = null,
)
