/*
 * Shows or hides a header according to which way a TopAppBarState's content offset last moved. A
 * coroutine watches the offset and updates one boolean, and that boolean drives a slide animation
 * inside a box of fixed height. Two extension functions place the header as a sticky header in
 * lazy lists and lazy grids.
 */
package ir.braranix.app.coreui.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex
import kotlin.math.abs

@Composable
fun UIFadingHeader(
    appBarState: TopAppBarState,
    height: Dp,
    content: @Composable () -> Unit,
) {
    // Starts true, so the header is visible before any offset change arrives.
    var isScrollingDown by remember { mutableStateOf(true) }

    LaunchedEffect(appBarState) {
        var lastOffset = appBarState.contentOffset
        // Changes of 2 or less are skipped without moving lastOffset, so they add up: for offsets
        // 0, 1.5 and 3, only 3 counts, with a delta of 3 from 0.
        snapshotFlow { appBarState.contentOffset }
            .collect { currentOffset ->
                val delta = currentOffset - lastOffset

                // Ignore small jitters in the scroll offset
                if (abs(delta) > 2f) {
                    // A rising offset shows the header and a falling one hides it.
                    isScrollingDown = delta > 0
                    lastOffset = currentOffset
                }
            }
    }

    // The fixed height keeps the slot's space while the content is hidden, and zIndex 4 draws it
    // above siblings with a lower z-index.
    Box(
        modifier =
            Modifier
                .zIndex(4f)
                .fillMaxWidth()
                .height(height),
        contentAlignment = Alignment.TopCenter,
    ) {
        // The content enters and leaves by sliding its full height upward.
        AnimatedVisibility(
            visible = isScrollingDown,
            enter = slideInVertically(initialOffsetY = { -it }),
            exit = slideOutVertically(targetOffsetY = { -it }),
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                content()
            }
        }
    }
}

fun LazyListScope.itemFadingHeader(
    appBarState: TopAppBarState,
    height: Dp,
    content: @Composable () -> Unit,
) {
    // The header is pinned at the top of the list as items scroll beneath it.
    stickyHeader { UIFadingHeader(appBarState, height, content) }
}

fun LazyGridScope.itemFadingHeader(
    appBarState: TopAppBarState,
    height: Dp,
    content: @Composable () -> Unit,
) {
    // Grid version of the list function above.
    stickyHeader { UIFadingHeader(appBarState, height, content) }
}
