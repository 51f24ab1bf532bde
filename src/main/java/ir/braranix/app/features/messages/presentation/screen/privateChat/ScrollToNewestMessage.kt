package ir.braranix.app.features.messages.presentation.screen.privateChat

import androidx.compose.foundation.lazy.LazyListState

// Index 0 holds the newest row. Scrolls there for the user's own messages,
// or when the list is already at or next to the newest row.
internal suspend fun scrollToNewestMessage(newest: ChatMessageUi?, listState: LazyListState) {
    // With no newest message nothing scrolls; two or more rows away keeps the user's position.
    if (newest != null && (newest.fromMe || listState.firstVisibleItemIndex <= 1)) {
        listState.animateScrollToItem(0)
    }
}
