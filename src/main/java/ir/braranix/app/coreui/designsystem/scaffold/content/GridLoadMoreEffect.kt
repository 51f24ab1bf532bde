/*
 * Calls onLoadMore when a lazy grid's last visible item comes within a buffer of its end, by
 * watching layout through a snapshot flow.
 */
package ir.braranix.app.coreui.designsystem.scaffold.content

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * A scroll effect for [LazyGridState] that triggers [onLoadMore] when the user nears
 * the end of the grid content.
 */
@Composable
fun GridLoadMoreEffect(
    gridState: LazyGridState,
    enabled: Boolean = true,
    buffer: Int = 4,
    onLoadMore: () -> Unit,
) {
    // Any change to the grid state, enabled flag or buffer cancels and restarts the watcher.
    LaunchedEffect(gridState, enabled, buffer) {
        if (!enabled) return@LaunchedEffect

        // Only false-to-true changes reach onLoadMore, so staying near the end triggers it just
        // once.
        snapshotFlow {
            val layoutInfo = gridState.layoutInfo
            val totalItems = layoutInfo.totalItemsCount
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            // With 20 items and buffer 4, this is true once index 15 is visible. An empty grid
            // never triggers.
            totalItems > 0 && lastVisibleItem >= totalItems - 1 - buffer
        }
            .distinctUntilChanged()
            .filter { it }
            .collect { onLoadMore() }
    }
}
