package ir.braranix.app.features.messages.presentation.screen.privateChat

import kotlinx.coroutines.flow.FlowCollector

// Asks for older messages once the last visible row is within three rows of the end.
internal class OlderMessagesCollector(
    private val state: PrivateChatContract.State,
    private val screen: PrivateChatScreen,
) : FlowCollector<Pair<Int?, Int>> {
    override suspend fun emit(pair: Pair<Int?, Int>) {
        val lastIndex = pair.first
        val totalCount = pair.second
        // Example: with 20 items, last indices 17 to 19 count as near the end.
        val nearEnd = lastIndex != null && lastIndex >= totalCount - 3
        // An empty list never loads; LoadOlder is sent again on every new pair while these hold.
        if (state.hasOlder && nearEnd && totalCount > 0) {
            screen.onEventSent(PrivateChatContract.Event.LoadOlder)
        }
    }
}
