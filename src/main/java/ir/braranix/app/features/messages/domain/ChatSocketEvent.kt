/*
 * Defines the closed set of server events the chat socket delivers; because the interface is
 * sealed, a when over ChatSocketEvent can cover all six cases without an else branch.
 */
package ir.braranix.app.features.messages.domain

import ir.braranix.app.shared.friends.FriendDto
import ir.braranix.app.shared.messages.DirectMessageDto

/** Server events delivered over the chat socket. */
sealed interface ChatSocketEvent {
    /**
     * Carries no payload, so one shared instance stands for every connection signal.
     */
    data object Connected : ChatSocketEvent

    data class MessageReceived(
        val message: DirectMessageDto,
    ) : ChatSocketEvent

    data class ConversationRead(
        val conversationId: String,
        val readerId: String,
        val readAt: Long,
    ) : ChatSocketEvent

    data class PeerTyping(
        val conversationId: String,
        val userId: String,
    ) : ChatSocketEvent

    data class FriendRequestReceived(
        val user: FriendDto,
    ) : ChatSocketEvent

    data class FriendAccepted(
        val user: FriendDto,
    ) : ChatSocketEvent
}
