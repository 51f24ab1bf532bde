/*
 * Builds a vertically scrolling lazy list that stacks an optional header, the caller's items, an
 * optional footer and a trailing loading row, in that order. When a load-more callback is given,
 * the same list state, the callback and the loading flag are passed to LoadMoreEffect, so paging
 * works off the list's real scroll position.
 */
package ir.braranix.app.coreui.designsystem.scaffold.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Because the loading row is added after the footer, a footer stays above the spinner while
 * isLoading is true.
 */
@Composable
fun ListContent(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
    listState: LazyListState = rememberLazyListState(),
    userScrollEnabled: Boolean = true,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    header: (@Composable ColumnScope.() -> Unit)? = null,
    onLoadMore: (() -> Unit)? = null,
    isLoading: Boolean = false,
    appendLoadingItem: (@Composable () -> Unit)? = null,
    footer: (@Composable () -> Unit)? = null,
    content: LazyListScope.() -> Unit
) {
    LazyColumn(
        modifier = modifier,
        state = listState,
        contentPadding = paddingValues,
        userScrollEnabled = userScrollEnabled
    ) {
        if (header != null) {
            // The header is a single list item, so it scrolls away with the rows and is handed
            // scrollBehavior, which may be null.
            item {
                FadingHeader(scrollBehavior = scrollBehavior, content = header)
            }
        }
        content()
        if (footer != null) {
            item {
                footer()
            }
        }
        // Trailing loading row, falling back to the default indicator
        if (isLoading) {
            item {
                if (appendLoadingItem != null) {
                    appendLoadingItem()
                } else {
                    DefaultListLoadingItem()
                }
            }
        }
    }

    // This runs outside LazyColumn and only when a callback is given; passing the same listState
    // ties paging to this list's scroll position.
    if (onLoadMore != null) {
        LoadMoreEffect(listState, onLoadMore, isLoading)
    }
}

@Composable
private fun DefaultListLoadingItem() {
    // fillMaxWidth with Alignment.Center keeps the spinner centred across the row, and the 16dp
    // padding keeps it off the previous item.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp), contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}
