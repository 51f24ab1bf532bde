/*
 * Calls onLoadMore when a lazy list's last item is visible and nothing is loading; a derived state
 * tracks the bottom, and an effect rechecks whenever it or the loading flag changes.
 */
package ir.braranix.app.coreui.designsystem.scaffold.content

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

@Composable
fun LoadMoreEffect(
    listState: LazyListState,
    onLoadMore: () -> Unit,
    isLoading: Boolean
) {
    val reachedBottom by remember(listState) {
        derivedStateOf {
            val layout = listState.layoutInfo
            val total = layout.totalItemsCount
            val lastVisible = layout.visibleItemsInfo.lastOrNull()?.index ?: return@derivedStateOf false
            // With 20 items, visible index 19 counts; an empty list never does.
            total > 0 && lastVisible >= total - 1
        }
    }

    LaunchedEffect(reachedBottom, isLoading) {
        if (reachedBottom && !isLoading) {
            onLoadMore()
        }
    }
}
