/*
 * Turns chat socket events into view-model actions for a single conversation. A connection event
 * syncs the latest messages, marks the conversation read and refreshes presence. Message,
 * read-receipt and typing events act only when they belong to this conversation id, and
 * read-receipt and typing events also only when they come from someone other than `myId`.
 * Friend-request and friend-accepted events refresh the friendship state only when they concern
 * `peerUserId`.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

import ir.braranix.app.features.messages.domain.ChatSocketEvent
import kotlinx.coroutines.flow.FlowCollector

internal class LiveEventCollector(
    private val viewModel: PrivateChatScreenViewModel,
    private val id: String
) : FlowCollector<ChatSocketEvent> {

    override suspend fun emit(event: ChatSocketEvent) {
        when (event) {
            ChatSocketEvent.Connected -> {
                viewModel.syncLatest(id)
                viewModel.markReadUseCase.execute(id)
                viewModel.refreshPresence(id)
            }
            is ChatSocketEvent.MessageReceived -> {
                // Messages for other conversations are dropped here, before any state is touched.
                if (event.message.conversationId != id) return
                viewModel.applyIncomingMessageUseCase.execute(event.message)
                // The current user's own messages are still applied, but they do not clear the
                // typing indicator or trigger a read mark.
                if (event.message.senderId != viewModel.myId) {
                    viewModel.stopTyping()
                    viewModel.markReadUseCase.execute(id)
                }
            }
            is ChatSocketEvent.ConversationRead -> {
                if (event.conversationId == id && event.readerId != viewModel.myId) {
                    viewModel.applyIncomingMessageUseCase.peerRead(id, event.readAt)
                }
            }
            is ChatSocketEvent.PeerTyping -> {
                if (event.conversationId == id && event.userId != viewModel.myId) {
                    viewModel.showPeerTyping()
                }
            }
            is ChatSocketEvent.FriendRequestReceived ->
                if (event.user.userId == viewModel.peerUserId) viewModel.refreshFriendship()
            is ChatSocketEvent.FriendAccepted ->
                if (event.user.userId == viewModel.peerUserId) viewModel.refreshFriendship()
        }
    }
}
