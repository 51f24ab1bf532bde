package ir.braranix.app.features.messages.domain.local

import ir.braranix.app.shared.messages.ConversationDto
import ir.braranix.app.shared.messages.DirectMessageDto
import kotlinx.coroutines.flow.Flow

/**
 * The on-device store for chat data.
 */
interface ChatLocalStore {
    /** Who the local cache belongs to. */
    suspend fun ownerId(): String?

    /** Binds the cache to [userId]. */
    suspend fun bindOwner(userId: String)

    // Conversations
    fun observeConversations(): Flow<List<ConversationDto>>

    suspend fun replaceConversations(conversations: List<ConversationDto>)

    // Chat window
    fun observeChat(conversationId: String): Flow<CachedChat>

    /**
     * Returns Long? because a stored message's serverId may be null.
     */
    suspend fun newestServerId(conversationId: String): Long?

    suspend fun olderCursor(conversationId: String): String?

    /** Saves the newest page and its cursor. */
    suspend fun saveLatestPage(
        conversationId: String,
        messages: List<DirectMessageDto>,
        nextCursor: String?,
    )

    /** Saves an older page and its cursor. */
    suspend fun saveOlderPage(
        conversationId: String,
        messages: List<DirectMessageDto>,
        nextCursor: String?,
    )

    // Local composing
    suspend fun insertPending(
        conversationId: String,
        senderId: String,
        clientId: String,
        text: String,
        sentAt: Long,
    )

    /**
     * Addressed by clientId, since StoredMessage.serverId is nullable and clientId is not.
     */
    suspend fun setStatus(
        conversationId: String,
        clientId: String,
        status: MessageStatus,
    )

    /** Returns the text of a locally composed message. */
    suspend fun pendingText(
        conversationId: String,
        clientId: String,
    ): String?

    /** Applies a message delivered by the server to the cache. */
    suspend fun applyServerMessage(message: DirectMessageDto): Boolean

    // Read state
    suspend fun markConversationRead(conversationId: String)

    /**
     * readAt is nullable to match CachedChat.peerReadAt, which defaults to null.
     */
    suspend fun setPeerReadAt(
        conversationId: String,
        readAt: Long?,
    )

    /**
     * Sets CachedChat.peerBlocked, which records the peer blocking the local user, not the
     * reverse.
     */
    suspend fun setPeerBlocked(
        conversationId: String,
        blocked: Boolean,
    )

    suspend fun clear()
}
