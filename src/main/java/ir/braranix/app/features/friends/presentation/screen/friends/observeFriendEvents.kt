/*
 * Collects the chat event stream and passes each event to FriendEventCollector. The calling
 * coroutine stays suspended until the flow ends or is cancelled.
 */
package ir.braranix.app.features.friends.presentation.screen.friends

import androidx.compose.runtime.MutableState
import ir.braranix.app.features.messages.application.usecase.ObserveChatEventsUseCase

internal suspend fun observeFriendEvents(
    observeEvents: ObserveChatEventsUseCase,
    reloadKeyState: MutableState<Int>,
) {
    observeEvents.execute().collect(FriendEventCollector(reloadKeyState))
}
