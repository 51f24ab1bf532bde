/*
 * Keeps a DampedDragAnimation aimed at the selected tab, retargeting whenever the state read by
 * the index lambda changes, until the calling coroutine is cancelled.
 */
package ir.braranix.app.coreui.component.navigation

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import ir.braranix.app.coreui.designsystem.glass.interaction.DampedDragAnimation
import kotlinx.coroutines.flow.collectLatest

internal suspend fun trackSelectedIndex(
    tabsCount: Int,
    selectedIndex: State<() -> Int>,
    dampedDragAnimation: DampedDragAnimation,
) {
    // tabsCount must be at least 1; with 3 tabs, index 5 becomes 2.
    snapshotFlow { selectedIndex.value().coerceIn(0, tabsCount - 1) }
        .collectLatest { index ->
            if (dampedDragAnimation.targetValue != index.toFloat()) {
                // Skipped when already targeted; a newer index cancels this unfinished call.
                dampedDragAnimation.animateToValue(index.toFloat())
            }
        }
}
