/*
 * Connects a remote messages API to a local chat store, so the UI only observes the store and
 * network calls update it. Refresh and paging methods call the remote and, on success, write the
 * returned page, read marks and block flags into the store. They pass ServerError and NetworkError
 * through unchanged. Sending inserts a pending row keyed by a generated client id, and then one
 * shared delivery step moves that row through its statuses. bindOwner must run before send,
 * because send returns null while no owner is set.
 */
package ir.braranix.app.features.messages.infrastructure.repository

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.messages.domain.local.CachedChat
import ir.braranix.app.features.messages.domain.local.ChatLocalStore
import ir.braranix.app.features.messages.domain.local.MessageStatus
import ir.braranix.app.features.messages.domain.repository.ChatRepository
import ir.braranix.app.features.messages.domain.repository.MessagesRepository
import ir.braranix.app.shared.messages.ConversationDto
import ir.braranix.app.shared.messages.DirectMessageDto
import ir.braranix.app.shared.messages.PresenceDto
import kotlin.random.Random
import kotlin.time.Clock
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import org.koin.core.annotation.Single

/**
 * Default [ChatRepository]: reads come from [ChatLocalStore], and refreshes
 * go through [MessagesRepository] and are then persisted locally. A failed
 * refresh returns the error and leaves the cache as it was.
 *
 * Send is optimistic: the bubble is written to the store as pending before
 * any I/O. [retry] reads the persisted pending text and delivers it again.
 *
 * [deliver] is wrapped in [NonCancellable] so cancelling the calling coroutine
 * cannot drop the status write — the persisted state flips to SENDING and
 * then to the server's message or FAILED regardless of caller cancellation.
 */
@Single(binds = [ChatRepository::class])
class ChatRepositoryImpl(
    private val remote: MessagesRepository,
    private val store: ChatLocalStore,
) : ChatRepository {

    override suspend fun bindOwner(userId: String) {
        store.bindOwner(userId)
    }

    override suspend fun ownerId(): String? = store.ownerId()

    override fun observeConversations(): Flow<List<ConversationDto>> = store.observeConversations()

    override suspend fun refreshConversations(): ApiResult<Unit> =
        when (val r = remote.listConversations()) {
            is ApiResult.Success -> {
                store.replaceConversations(r.data)
                // A cold load also warms the per-conversation read marks and block flags.
                r.data.forEach { c ->
                    store.setPeerReadAt(c.id, c.peerReadAt)
                    store.setPeerBlocked(c.id, c.blockedByMe)
                }
                // The list itself is not returned; callers read it back through
                // observeConversations.
                ApiResult.Success(Unit)
            }
            is ApiResult.ServerError -> r
            is ApiResult.NetworkError -> r
        }

    override fun observeChat(conversationId: String): Flow<CachedChat> =
        store.observeChat(conversationId)

    override suspend fun refreshLatest(conversationId: String): ApiResult<Unit> =
        when (val r = remote.messages(conversationId, before = null, limit = PAGE_SIZE)) {
            is ApiResult.Success -> {
                // The nextCursor saved here is what loadOlder later reads through olderCursor to
                // request the page before this one.
                store.saveLatestPage(conversationId, r.data.messages, r.data.nextCursor)
                store.setPeerReadAt(conversationId, r.data.peerReadAt)
                store.setPeerBlocked(conversationId, r.data.blockedByMe)
                ApiResult.Success(Unit)
            }
            is ApiResult.ServerError -> r
            is ApiResult.NetworkError -> r
        }

    override suspend fun loadOlder(conversationId: String): ApiResult<Unit> {
        // A null cursor returns Success without any remote call, so once a page arrives with no
        // nextCursor, further calls do nothing.
        val cursor = store.olderCursor(conversationId) ?: return ApiResult.Success(Unit)
        return when (val r = remote.messages(conversationId, before = cursor, limit = PAGE_SIZE)) {
            is ApiResult.Success -> {
                // On failure nothing is saved, so the stored cursor stays the same and the next
                // call asks for the same page again.
                store.saveOlderPage(conversationId, r.data.messages, r.data.nextCursor)
                ApiResult.Success(Unit)
            }
            is ApiResult.ServerError -> r
            is ApiResult.NetworkError -> r
        }
    }

    override suspend fun startConversation(
        peerTag: String?,
        peerUserId: String?,
    ): ApiResult<ConversationDto> =
        remote.startConversation(peerTag, peerUserId).also { r ->
            if (r is ApiResult.Success) {
                // The conversation goes back to the caller; only its read mark and block flag are
                // written to the store here.
                store.setPeerReadAt(r.data.id, r.data.peerReadAt)
                store.setPeerBlocked(r.data.id, r.data.blockedByMe)
            }
        }

    override suspend fun send(conversationId: String, text: String): String? {
        // Trimming comes before the empty check, so text of only whitespace returns null with
        // nothing inserted.
        val body = text.trim()
        val me = store.ownerId()
        if (body.isEmpty() || me == null) return null
        // Local id: send time plus a random suffix.
        val clientId = "${Clock.System.now().toEpochMilliseconds()}-${Random.nextInt(0, Int.MAX_VALUE)}"
        // clientId keys this row, and deliver and retry use it to change its status; it is also
        // passed to the remote send.
        store.insertPending(
            conversationId = conversationId,
            senderId = me,
            clientId = clientId,
            text = body,
            sentAt = Clock.System.now().toEpochMilliseconds(),
        )
        return deliver(conversationId, clientId, body)
    }

    override suspend fun retry(conversationId: String, clientId: String): String? {
        // If the store has no pending text for the id, this returns null without calling deliver
        // or changing any status.
        val text = store.pendingText(conversationId, clientId) ?: return null
        return deliver(conversationId, clientId, text)
    }

    private suspend fun deliver(
        conversationId: String,
        clientId: String,
        text: String,
    ): String? = withContext(NonCancellable) {
        // SENDING is written before the remote call, so a row that was FAILED shows as in flight
        // while a retry runs.
        store.setStatus(conversationId, clientId, MessageStatus.SENDING)
        // The result is null on success or network failure, and the server's message on
        // ServerError, so only a server rejection gives the caller text.
        when (val r = remote.send(conversationId, text, clientId)) {
            is ApiResult.Success -> { store.applyServerMessage(r.data); null }
            is ApiResult.ServerError -> {
                store.setStatus(conversationId, clientId, MessageStatus.FAILED)
                r.message
            }
            is ApiResult.NetworkError -> {
                store.setStatus(conversationId, clientId, MessageStatus.FAILED)
                null
            }
        }
    }

    /**
     * Only the local flag is written; no remote call is made.
     */
    override suspend fun setPeerBlocked(conversationId: String, blocked: Boolean) =
        store.setPeerBlocked(conversationId, blocked)

    override suspend fun markRead(conversationId: String) {
        // The local mark is written first, so the unread state clears even if the remote call
        // fails, and that call's result is not checked.
        store.markConversationRead(conversationId)
        remote.markRead(conversationId)
    }

    override suspend fun onPeerRead(conversationId: String, readAt: Long) =
        store.setPeerReadAt(conversationId, readAt)

    override suspend fun presence(conversationId: String): ApiResult<PresenceDto> =
        remote.presence(conversationId)

    /**
     * Returns whatever applyServerMessage reports for this message.
     */
    override suspend fun onIncoming(message: DirectMessageDto): Boolean =
        store.applyServerMessage(message)

    private companion object {
        // Used as the limit for both refreshLatest and loadOlder requests.
        const val PAGE_SIZE = 30
    }
}
