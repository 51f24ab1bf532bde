/*
 * Holds one account's cached chat data (the conversation list, per-conversation messages, paging
 * cursors, peer read watermarks and block flags) as a single immutable snapshot inside a
 * MutableStateFlow. Each write takes the mutex and swaps in a whole new snapshot. Observers map
 * the flow to their slice, and distinctUntilChanged drops emissions where that slice is unchanged.
 * bindOwner should run before caching for a user, since it decides whether the existing snapshot
 * survives. Locally sent messages start as pending entries with no server id and are later
 * replaced by server copies matched on sender and client id.
 */
package ir.braranix.app.features.messages.infrastructure.local

import ir.braranix.app.features.messages.domain.local.CachedChat
import ir.braranix.app.features.messages.domain.local.ChatLocalStore
import ir.braranix.app.features.messages.domain.local.MessageStatus
import ir.braranix.app.features.messages.domain.local.StoredMessage
import ir.braranix.app.shared.messages.ConversationDto
import ir.braranix.app.shared.messages.DirectMessageDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// In-memory [ChatLocalStore]. Cross-account isolation is enforced via [bindOwner].
class InMemoryChatLocalStore : ChatLocalStore {

    /**
     * Paging state for one conversation; olderCursor hands out cursor only while hasOlder is true.
     */
    private data class ChatState(val cursor: String?, val hasOlder: Boolean)

    /**
     * Immutable snapshot that each mutation copies; messages, chatState and peerRead are keyed by
     * conversationId, and blocked holds conversation ids.
     */
    private data class Data(
        val owner: String? = null,
        // Insertion-ordered map keyed by conversationId: last write wins.
        val conversations: Map<String, ConversationDto> = emptyMap(),
        val messages: Map<String, List<StoredMessage>> = emptyMap(),
        val chatState: Map<String, ChatState> = emptyMap(),
        val peerRead: Map<String, Long> = emptyMap(),
        val blocked: Set<String> = emptySet(),
    )

    private val data = MutableStateFlow(Data())
    private val mutex = Mutex()

    /**
     * The lock serializes read-modify-write so concurrent writers cannot overwrite each other's
     * snapshot; readers use data.value without locking and see the last completed snapshot.
     */
    private suspend fun mutate(block: (Data) -> Data) {
        mutex.withLock { data.value = block(data.value) }
    }

    override suspend fun ownerId(): String? = data.value.owner

    /**
     * A null or identical owner keeps the cache; for example, with owner "a", binding "b" starts
     * from an empty Data.
     */
    override suspend fun bindOwner(userId: String) {
        mutate { d ->
            // A different account signing in must never see the previous
            // account's cached history: wipe everything first.
            val wiped = if (d.owner != null && d.owner != userId) Data() else d
            // Messages still marked SENDING at bind time are surfaced as FAILED.
            val swept = wiped.messages.mapValues { (_, list) ->
                list.map {
                    if (it.status == MessageStatus.SENDING) it.copy(status = MessageStatus.FAILED) else it
                }
            }
            wiped.copy(owner = userId, messages = swept)
        }
    }

    /**
     * Newest conversation first; a null lastMessageAt counts as 0, so those conversations sink to
     * the bottom.
     */
    override fun observeConversations(): Flow<List<ConversationDto>> =
        data.map { d -> d.conversations.values.sortedByDescending { it.lastMessageAt ?: 0L } }
            .distinctUntilChanged()

    /**
     * Replaces the whole map, so conversations missing from the list are dropped; with duplicate
     * ids the later one is kept.
     */
    override suspend fun replaceConversations(conversations: List<ConversationDto>) {
        mutate { d -> d.copy(conversations = conversations.associateBy { it.id }) }
    }

    /**
     * An uncached conversation yields an empty list, hasOlder false, null peerReadAt and
     * peerBlocked only if flagged.
     */
    override fun observeChat(conversationId: String): Flow<CachedChat> =
        data.map { d ->
            CachedChat(
                messages = sorted(d.messages[conversationId].orEmpty()),
                hasOlder = d.chatState[conversationId]?.hasOlder ?: false,
                peerReadAt = d.peerRead[conversationId],
                peerBlocked = conversationId in d.blocked,
            )
        }.distinctUntilChanged()

    // Pending/failed first (newest-intent at top), then confirmed newest-first.
    private fun sorted(list: List<StoredMessage>): List<StoredMessage> {
        // Pending includes FAILED entries, since only serverId decides; for example, pending
        // sentAt 5 and 9 with confirmed ids 3 and 7 come out as 9, 5, 7, 3.
        val pending = list.filter { it.serverId == null }.sortedByDescending { it.sentAt }
        val confirmed = list.filter { it.serverId != null }.sortedByDescending { it.serverId }
        return pending + confirmed
    }

    /**
     * Null when the conversation has no confirmed messages.
     */
    override suspend fun newestServerId(conversationId: String): Long? =
        data.value.messages[conversationId].orEmpty().mapNotNull { it.serverId }.maxOrNull()

    override suspend fun olderCursor(conversationId: String): String? {
        val state = data.value.chatState[conversationId] ?: return null
        return if (state.hasOlder) state.cursor else null
    }

    /**
     * The string id is parsed with toLong, which throws on a non-numeric id.
     */
    private fun DirectMessageDto.toStored() = StoredMessage(
        conversationId = conversationId,
        clientId = clientId,
        serverId = id.toLong(),
        senderId = senderId,
        text = text,
        sentAt = sentAt,
        status = MessageStatus.SENT,
    )

    // Entries are keyed by (senderId, clientId); incoming server messages replace matching ones.
    private fun merge(existing: List<StoredMessage>, incoming: List<DirectMessageDto>): List<StoredMessage> {
        // If existing holds two entries with the same key, only the later one survives. An
        // incoming server message overwrites a pending entry with the same key, which is how a
        // local send becomes confirmed.
        val byKey = existing.associateBy { it.senderId to it.clientId }.toMutableMap()
        for (dto in incoming) {
            byKey[dto.senderId to dto.clientId] = dto.toStored()
        }
        return byKey.values.toList()
    }

    override suspend fun saveLatestPage(
        conversationId: String,
        messages: List<DirectMessageDto>,
        nextCursor: String?,
    ) {
        mutate { d ->
            val existing = d.messages[conversationId].orEmpty()
            val cachedNewest = existing.mapNotNull { it.serverId }.maxOrNull()
            // Null on an empty page, which rules out a gap.
            val pageOldest = messages.minOfOrNull { it.id.toLong() }

            // Gap: the fetched page's oldest message is newer than the newest cached
            // one and more pages remain, so the cached confirmed messages can't be
            // proven contiguous; only pending ones are kept.
            val disjointGap = cachedNewest != null && pageOldest != null &&
                pageOldest > cachedNewest && nextCursor != null
            // Example: cached newest id 100, page ids 150 to 180, nextCursor present: ids up to
            // 100 are dropped, because messages 101 to 149 would otherwise be silently missing.
            val base = if (disjointGap) existing.filter { it.serverId == null } else existing

            val merged = merge(base, messages)
            // The existing cursor state is kept unless there is a gap or none exists yet.
            val state = when {
                // After a gap, paging restarts from this page's cursor.
                disjointGap -> ChatState(cursor = nextCursor, hasOlder = nextCursor != null)
                // Keeps a cursor already moved deeper by saveOlderPage, rather than resetting it
                // to this page's cursor.
                d.chatState.containsKey(conversationId) -> d.chatState.getValue(conversationId)
                else -> ChatState(cursor = nextCursor, hasOlder = nextCursor != null)
            }
            d.copy(
                messages = d.messages + (conversationId to merged),
                chatState = d.chatState + (conversationId to state),
            )
        }
    }

    /**
     * Always overwrites the paging state; a null nextCursor marks that no older pages remain.
     */
    override suspend fun saveOlderPage(
        conversationId: String,
        messages: List<DirectMessageDto>,
        nextCursor: String?,
    ) {
        mutate { d ->
            val merged = merge(d.messages[conversationId].orEmpty(), messages)
            d.copy(
                messages = d.messages + (conversationId to merged),
                chatState = d.chatState + (conversationId to ChatState(nextCursor, nextCursor != null)),
            )
        }
    }

    override suspend fun insertPending(
        conversationId: String,
        senderId: String,
        clientId: String,
        text: String,
        sentAt: Long,
    ) {
        // Appends without a duplicate check; a later merge collapses entries sharing sender and
        // client id.
        mutate { d ->
            val list = d.messages[conversationId].orEmpty() + StoredMessage(
                conversationId = conversationId,
                clientId = clientId,
                serverId = null,
                senderId = senderId,
                text = text,
                sentAt = sentAt,
                status = MessageStatus.SENDING,
            )
            d.copy(messages = d.messages + (conversationId to list))
        }
    }

    override suspend fun setStatus(conversationId: String, clientId: String, status: MessageStatus) {
        mutate { d ->
            val list = d.messages[conversationId].orEmpty().map {
                // Only pending entries change, so a confirmed message reusing the clientId keeps
                // its status.
                if (it.clientId == clientId && it.serverId == null) it.copy(status = status) else it
            }
            d.copy(messages = d.messages + (conversationId to list))
        }
    }

    /**
     * Null once the message is confirmed or if it was never inserted.
     */
    override suspend fun pendingText(conversationId: String, clientId: String): String? =
        data.value.messages[conversationId].orEmpty()
            .firstOrNull { it.clientId == clientId && it.serverId == null }?.text

    /**
     * Locks directly instead of calling mutate because it returns a value: true whenever the
     * conversation is cached, including for a repeated message.
     */
    override suspend fun applyServerMessage(message: DirectMessageDto): Boolean = mutex.withLock {
        val d = data.value
        val list = d.messages[message.conversationId].orEmpty()
        // A message already held confirmed (with a server id) is not reapplied;
        // a pending copy is upgraded in place.
        val existing = list.firstOrNull { it.senderId == message.senderId && it.clientId == message.clientId }
        // A confirmed match leaves both messages and the conversation summary untouched.
        val alreadyConfirmed = existing?.serverId != null
        val isNew = existing == null

        var next = d
        if (!alreadyConfirmed) {
            next = next.copy(
                messages = next.messages +
                    (message.conversationId to merge(list, listOf(message))),
            )
        }

        val conv = next.conversations[message.conversationId]
        if (conv != null && !alreadyConfirmed) {
            // If no owner is bound, every message counts as from the peer.
            val fromPeer = message.senderId != d.owner
            // Only move the sorter timestamp if this is at least as new as what we have.
            val isNewest = (conv.lastMessageAt ?: 0L) <= message.sentAt
            val updated = conv.copy(
                lastMessageText = if (isNewest) message.text else conv.lastMessageText,
                lastMessageFromMe = if (isNewest) !fromPeer else conv.lastMessageFromMe,
                lastMessageAt = if (isNewest) message.sentAt else conv.lastMessageAt,
                // Only a new peer message bumps unread; upgrading a pending copy does not.
                unreadCount = conv.unreadCount + if (isNew && fromPeer) 1 else 0,
            )
            next = next.copy(conversations = next.conversations + (conv.id to updated))
        }
        data.value = next
        conv != null
    }

    override suspend fun markConversationRead(conversationId: String) {
        mutate { d ->
            val conv = d.conversations[conversationId] ?: return@mutate d
            d.copy(conversations = d.conversations + (conversationId to conv.copy(unreadCount = 0)))
        }
    }

    override suspend fun setPeerReadAt(conversationId: String, readAt: Long?) {
        mutate { d ->
            // The peer's read watermark only moves forward.
            if (readAt == null) return@mutate d
            // Long.MIN_VALUE lets the first non-null value through; with current 10, a readAt of 8
            // or 10 is ignored.
            val current = d.peerRead[conversationId] ?: Long.MIN_VALUE
            if (readAt <= current) return@mutate d
            d.copy(peerRead = d.peerRead + (conversationId to readAt))
        }
    }

    override suspend fun setPeerBlocked(conversationId: String, blocked: Boolean) {
        // Set add and remove make repeated calls harmless.
        mutate { d ->
            d.copy(blocked = if (blocked) d.blocked + conversationId else d.blocked - conversationId)
        }
    }

    override suspend fun clear() {
        // Also resets owner to null, so the next bindOwner keeps nothing from before.
        mutate { Data() }
    }
}
