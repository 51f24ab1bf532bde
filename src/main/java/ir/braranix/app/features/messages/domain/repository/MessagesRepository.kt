/*
 * Declares suspend calls for conversations, messages, presence and sending, each returning an
 * ApiResult except markRead, which reports no outcome to its caller.
 */
package ir.braranix.app.features.messages.domain.repository

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.shared.messages.ConversationDto
import ir.braranix.app.shared.messages.DirectMessageDto
import ir.braranix.app.shared.messages.MessagePageResponse
import ir.braranix.app.shared.messages.PresenceDto

interface MessagesRepository {
    suspend fun listConversations(): ApiResult<List<ConversationDto>>
    suspend fun startConversation(peerTag: String?, peerUserId: String?): ApiResult<ConversationDto>
    /**
     * Both before and limit are nullable, so a caller may leave out either one.
     */
    suspend fun messages(conversationId: String, before: String?, limit: Int?): ApiResult<MessagePageResponse>
    suspend fun presence(conversationId: String): ApiResult<PresenceDto>
    /**
     * The caller passes its own clientId along with the text and gets the stored message back as a
     * DirectMessageDto.
     */
    suspend fun send(conversationId: String, text: String, clientId: String): ApiResult<DirectMessageDto>
    suspend fun markRead(conversationId: String)
}
