/*
 * Turns chat socket events into a Compose state change. observeFriendEvents feeds every incoming
 * event here. Only friend-request and friend-accepted events change the shared counter, which
 * other code can key a reload on.
 */
package ir.braranix.app.features.friends.presentation.screen.friends

import androidx.compose.runtime.MutableState
import ir.braranix.app.features.messages.domain.ChatSocketEvent
import kotlinx.coroutines.flow.FlowCollector

// Bumps the reload key when a friend request arrives or is accepted.
internal class FriendEventCollector(
    private val reloadKeyState: MutableState<Int>,
) : FlowCollector<ChatSocketEvent> {
    override suspend fun emit(value: ChatSocketEvent) {
        // Each matching event reads then writes the counter, so a value of 3 becomes 4. Any other
        // event type leaves it untouched.
        when (value) {
            is ChatSocketEvent.FriendRequestReceived,
            is ChatSocketEvent.FriendAccepted,
            -> reloadKeyState.value = reloadKeyState.value + 1
            else -> Unit
        }
    }
}
