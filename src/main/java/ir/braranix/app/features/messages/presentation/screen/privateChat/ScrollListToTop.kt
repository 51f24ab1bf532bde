/*
 * Animates the list to its first item and suspends until the animation ends.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollListToTop(listState: LazyListState) {
    listState.animateScrollToItem(0)
}
