package ir.braranix.app.features.messages.presentation.screen.privateChat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

// Pairs the last visible index with the total item count, so a new value is
// also emitted when the list grows.
internal suspend fun collectVisibleItems(
    listState: LazyListState,
    state: PrivateChatContract.State,
    screen: PrivateChatScreen,
) {
    // snapshotFlow emits only when the pair differs from the previous one.
    snapshotFlow {
        // Null while no rows are laid out; the collector then never loads older messages.
        val lastIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        lastIndex to listState.layoutInfo.totalItemsCount
    }.collect(OlderMessagesCollector(state, screen))
}
