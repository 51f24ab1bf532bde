package ir.braranix.app.coreui.designsystem.scaffold.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A grid-based content block for lists that require columns of tiles.
 *
 * @param columns The [GridCells] strategy for the number of columns.
 * @param modifier Modifier for the content.
 * @param paddingValues Padding around the grid content.
 * @param gridState The [LazyGridState] to control and observe scrolling.
 * @param userScrollEnabled If false, scrolling is disabled.
 * @param scrollBehavior A [TopAppBarScrollBehavior] passed to the [header]'s [FadingHeader].
 * @param header Optional composable header shown as a full-width item through [FadingHeader].
 * @param onLoadMore Handed to [GridLoadMoreEffect] to fetch more items while [isLoading] is false.
 * @param isLoading When true, shows [appendLoadingItem] (or a default spinner) spanning the full grid width at the bottom.
 * @param appendLoadingItem A composable shown as a full-width item at the bottom when [isLoading] is true.
 * @param footer Optional composable appended as a regular grid item after the content
 * (before the loading item). Unlike [header] it does not fade.
 * @param content The [LazyGridScope] body where all grid items are declared.
 */
@Composable
fun GridContent(
    columns: GridCells,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
    gridState: LazyGridState = rememberLazyGridState(),
    userScrollEnabled: Boolean = true,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    header: @Composable (ColumnScope.() -> Unit)? = null,
    onLoadMore: (() -> Unit)? = null,
    isLoading: Boolean = false,
    appendLoadingItem: @Composable (() -> Unit)? = null,
    footer: @Composable (() -> Unit)? = null,
    content: LazyGridScope.() -> Unit,
) {
    LazyVerticalGrid(
        columns = columns,
        modifier = modifier,
        state = gridState,
        contentPadding = paddingValues,
        userScrollEnabled = userScrollEnabled,
    ) {
        if (header != null) {
            // maxLineSpan gives the header every column of its line, whatever the GridCells
            // strategy.
            item(span = { GridItemSpan(maxLineSpan) }) {
                FadingHeader(scrollBehavior = scrollBehavior, content = header)
            }
        }

        // Caller items sit between header and footer, so the loading item is always the last item
        // in the grid.
        content()

        if (footer != null) {
            // Without a span this item takes one cell, so a multi-column grid puts the footer in a
            // single column rather than across the row.
            item { footer() }
        }

        if (isLoading) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                // invoke() returns Unit, which is never null, so the default spinner is used only
                // when no appendLoadingItem is given.
                appendLoadingItem?.invoke() ?: DefaultGridLoadingItem()
            }
        }
    }

    if (onLoadMore != null) {
        // The same gridState drives the grid, so the effect sees the scroll position of a
        // caller-supplied state. enabled is false whenever the loading item is shown.
        GridLoadMoreEffect(
            gridState = gridState,
            enabled = !isLoading,
            onLoadMore = onLoadMore,
        )
    }
}

@Composable
private fun DefaultGridLoadingItem() {
    Box(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}
