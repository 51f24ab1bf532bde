package ir.braranix.app.features.messages.domain.repository

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.messages.domain.local.CachedChat
import ir.braranix.app.shared.messages.ConversationDto
import ir.braranix.app.shared.messages.DirectMessageDto
import ir.braranix.app.shared.messages.PresenceDto
import kotlinx.coroutines.flow.Flow

/**
 * Chat state as the app sees it: the observe functions return flows of stored conversations and
 * chats, while refresh and load calls report their network outcome as an ApiResult.
 */
interface ChatRepository {
    suspend fun bindOwner(userId: String)
    suspend fun ownerId(): String?

    fun observeConversations(): Flow<List<ConversationDto>>
    suspend fun refreshConversations(): ApiResult<Unit>

    fun observeChat(conversationId: String): Flow<CachedChat>
    suspend fun refreshLatest(conversationId: String): ApiResult<Unit>
    suspend fun loadOlder(conversationId: String): ApiResult<Unit>
    suspend fun startConversation(peerTag: String?, peerUserId: String?): ApiResult<ConversationDto>

    /**
     * send and retry return the server's error message, or null when the message was delivered or
     * failed on the network (it then stays pending for retry); not an ApiResult.
     */
    suspend fun send(conversationId: String, text: String): String?
    suspend fun retry(conversationId: String, clientId: String): String?

    suspend fun markRead(conversationId: String)
    suspend fun onPeerRead(conversationId: String, readAt: Long)
    suspend fun setPeerBlocked(conversationId: String, blocked: Boolean)
    suspend fun presence(conversationId: String): ApiResult<PresenceDto>

    suspend fun onIncoming(message: DirectMessageDto): Boolean
}
