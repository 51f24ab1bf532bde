/*
 * Keeps a per-user local copy of conversations, messages, paging cursors, peer read times and
 * block flags in SQLite, and exposes chats as flows that re-query whenever data changes. Reads run
 * through db and mutations through write, which wraps them in a transaction and then increments
 * the change counter that both observe functions map to fresh queries. A message typed locally
 * starts as a pending row with no server id. It becomes confirmed when applyServerMessage or a
 * saved page supplies the server id for the same conversation, sender and client id. The owner
 * stored in the meta table decides whether cached rows belong to the current user.
 */
package ir.braranix.app.features.messages.infrastructure.local

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import androidx.sqlite.execSQL

import ir.braranix.app.features.messages.domain.local.CachedChat
import ir.braranix.app.features.messages.domain.local.ChatLocalStore
import ir.braranix.app.features.messages.domain.local.MessageStatus
import ir.braranix.app.features.messages.domain.local.StoredMessage
import ir.braranix.app.shared.messages.ConversationDto
import ir.braranix.app.shared.messages.ConversationPeerDto
import ir.braranix.app.shared.messages.DirectMessageDto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The [ChatLocalStore] over a bundled [SQLiteConnection].
 *
 * All access to the connection goes through [mutex], one block at a time, on
 * [Dispatchers.Default]. [changes] bumps after every write so the `map`
 * lines re-read.
 *
 * @param path the database path handed to the driver.
 */
internal class SqliteChatLocalStore(
    path: String,
) : ChatLocalStore {

    /**
     * Opened in a property initializer declared before init, so the connection already exists when
     * migrate runs.
     */
    private val connection = BundledSQLiteDriver().open(path)

    init {
        // Runs before mutex and changes are initialized and outside any lock, which is fine only
        // because migrate touches neither and runs before the object is shared.
        migrate(connection)
    }

    private val mutex = Mutex()
    /**
     * The value itself carries no data; only the fact that it changed matters, and StateFlow
     * delivers the current value first, so a new collector queries once right away.
     */
    private val changes = MutableStateFlow(0)

    /**
     * Kotlin's Mutex is not reentrant, so calling db or write from inside a block would suspend
     * forever; helpers used inside blocks therefore take the connection directly, as the private
     * newestServerId does.
     */
    private suspend fun <T> db(block: (SQLiteConnection) -> T): T = mutex.withLock {
        withContext(Dispatchers.Default) { block(connection) }
    }

    /** Runs a mutation atomically and notifies observers. */
    private suspend fun <T> write(block: (SQLiteConnection) -> T): T {
        val result = db { c ->
            c.execSQL("BEGIN IMMEDIATE")
            try {
                block(c).also { c.execSQL("COMMIT") }
            } catch (thrown: Throwable) {
                // Wrapped in runCatching so that a failing ROLLBACK cannot replace the exception
                // thrown by the block, which is rethrown next.
                runCatching { c.execSQL("ROLLBACK") }
                throw thrown
            }
        }
        // Reached only after COMMIT succeeded; a failed block throws before this line and
        // observers are not woken.
        changes.update { it + 1 }
        return result
    }

    override suspend fun ownerId(): String? = db { c -> c.meta("owner") }

    /**
     * Binding a different user wipes every table before storing the new owner, while binding the
     * same user keeps the cache.
     */
    override suspend fun bindOwner(userId: String) {
        write { c ->
            val current = c.meta("owner")
            if (current != null && current != userId) c.wipe()
            c.setMeta("owner", userId)
            // Runs on every bind, so any message still SENDING at that moment becomes FAILED.
            // Statuses are stored as enum ordinals, so reordering MessageStatus changes the
            // meaning of stored rows.
            c.exec("UPDATE message SET status = ? WHERE status = ?",
                MessageStatus.FAILED.ordinal.toLong(), MessageStatus.SENDING.ordinal.toLong())
        }
    }

    /**
     * Each bump of changes re-reads the whole list, newest last_at first, and distinctUntilChanged
     * drops a result equal to the previous one, so writes to other tables do not re-emit an
     * unchanged list.
     */
    override fun observeConversations(): Flow<List<ConversationDto>> =
        changes.map { db { c -> c.query("SELECT * FROM conversation ORDER BY last_at DESC") { it.toConversation() } } }
            .distinctUntilChanged()

    override suspend fun replaceConversations(conversations: List<ConversationDto>) {
        // Delete and inserts share one transaction, and readers wait on the same mutex, so no
        // observer sees the table empty midway. A duplicate id in the list breaks the primary key,
        // and the whole replacement rolls back.
        write { c ->
            c.exec("DELETE FROM conversation")
            conversations.forEach { conv ->
                c.exec(
                    "INSERT INTO conversation(id, peer_user_id, peer_name, peer_avatar, peer_tag, " +
                        "last_text, last_from_me, last_at, unread) VALUES (?,?,?,?,?,?,?,?,?)",
                    conv.id,
                    conv.peer.userId, conv.peer.displayName, conv.peer.avatarId, conv.peer.tag,
                    conv.lastMessageText,
                    if (conv.lastMessageFromMe) 1L else 0L,
                    conv.lastMessageAt,
                    conv.unreadCount.toLong(),
                )
            }
        }
    }

    override suspend fun markConversationRead(conversationId: String) {
        write { c -> c.exec("UPDATE conversation SET unread = 0 WHERE id = ?", conversationId) }
    }

    /**
     * Pending rows come first, newest sent_at first, followed by confirmed rows by descending
     * server id. For example, pending at sent_at 900 and 800 and confirmed ids 42 and 41 come out
     * as 900, 800, 42, 41.
     */
    override fun observeChat(conversationId: String): Flow<CachedChat> =
        changes.map {
            db { c ->
                val messages = c.query(
                    "SELECT * FROM message WHERE conversation_id = ? ORDER BY " +
                        "CASE WHEN server_id IS NULL THEN 1 ELSE 0 END DESC, " +
                        "CASE WHEN server_id IS NULL THEN sent_at ELSE server_id END DESC",
                    conversationId,
                ) { it.toMessage() }
                // Each of these lookups returns at most one row because conversation_id is the
                // primary key of its table.
                val hasOlder = c.query(
                    "SELECT has_older FROM chat_state WHERE conversation_id = ?",
                    conversationId,
                ) { it.getLong(0) == 1L }
                val peerReadAt = c.query(
                    "SELECT at FROM peer_read WHERE conversation_id = ?",
                    conversationId,
                ) { it.getLong(0) }
                val blocked = c.query(
                    "SELECT 1 FROM peer_blocked WHERE conversation_id = ?",
                    conversationId,
                ) { true }.isNotEmpty()
                // With no chat_state row, hasOlder defaults to false; with no peer_read row, the
                // read time is null.
                CachedChat(messages, hasOlder.firstOrNull() ?: false, peerReadAt.firstOrNull(), blocked)
            }
        }.distinctUntilChanged()

    override suspend fun newestServerId(conversationId: String): Long? =
        db { c -> newestServerId(c, conversationId) }

    /**
     * Takes the connection so it can be called inside write without locking the mutex a second
     * time; MAX over no rows gives SQL NULL, returned here as null.
     */
    private fun newestServerId(dbConnection: SQLiteConnection, conversationId: String): Long? =
        dbConnection.query(
            "SELECT MAX(server_id) FROM message WHERE conversation_id = ?",
            conversationId,
        ) { if (it.isNull(0)) null else it.getLong(0) }.firstOrNull()

    /**
     * Returns null when no state exists, when has_older is 0, or when the stored cursor is null.
     */
    override suspend fun olderCursor(conversationId: String): String? =
        db { c ->
            c.query(
                "SELECT cursor FROM chat_state WHERE conversation_id = ? AND has_older = 1",
                conversationId,
            ) { if (it.isNull(0)) null else it.getText(0) }.firstOrNull()
        }

    override suspend fun saveLatestPage(
        conversationId: String,
        messages: List<DirectMessageDto>,
        nextCursor: String?,
    ) {
        write { c ->
            val cachedNewest = newestServerId(c, conversationId)
            val pageMin = messages.minOfOrNull { it.id.toLong() }
            // A gap means the page and the cache do not meet. With a cached newest of 100, a page
            // of 150 to 170 and a non-null cursor, rows 101 to 149 are unknown. With a page
            // starting at 90, or a null cursor, the page is merged instead, and an empty page
            // never counts as a gap.
            val gap = cachedNewest != null && pageMin != null && pageMin > cachedNewest && nextCursor != null
            if (gap) {
                // The page does not reach the cached confirmed range and more lies between,
                // so the cached confirmed messages are dropped and history restarts from this page.
                c.exec(
                    "DELETE FROM message WHERE conversation_id = ? AND server_id IS NOT NULL",
                    conversationId,
                )
            }
            // Upserting by conversation, sender and client id turns a matching pending row into a
            // confirmed one instead of duplicating it.
            messages.forEach { c.upsertConfirmed(it) }
            val hasState = c.query(
                "SELECT 1 FROM chat_state WHERE conversation_id = ?",
                conversationId,
            ) { true }.isNotEmpty()
            // Without a gap and with existing state, the stored older cursor is kept, because the
            // page only extends the newest end of the history.
            if (gap || !hasState) c.setChatState(conversationId, nextCursor)
        }
    }

    override suspend fun saveOlderPage(
        conversationId: String,
        messages: List<DirectMessageDto>,
        nextCursor: String?,
    ) {
        write { c ->
            messages.forEach { c.upsertConfirmed(it) }
            // Always overwrites the state; a null cursor stores has_older 0, which stops
            // olderCursor from returning anything.
            c.setChatState(conversationId, nextCursor)
        }
    }

    override suspend fun insertPending(
        conversationId: String,
        senderId: String,
        clientId: String,
        text: String,
        sentAt: Long,
    ) {
        // The key is conversation, sender and client id, so inserting again with the same client
        // id replaces that row; the NULL server_id is what marks it pending.
        write { c ->
            c.exec(
                "INSERT OR REPLACE INTO message(conversation_id, sender_id, client_id, " +
                    "server_id, text, sent_at, status) VALUES (?,?,?,NULL,?,?,?)",
                conversationId,
                senderId,
                clientId,
                text,
                sentAt,
                MessageStatus.SENDING.ordinal.toLong(),
            )
        }
    }

    /**
     * Only pending rows match, so a message already confirmed keeps its status; no match changes
     * nothing.
     */
    override suspend fun setStatus(conversationId: String, clientId: String, status: MessageStatus) {
        write { c ->
            c.exec(
                "UPDATE message SET status = ? WHERE conversation_id = ? AND client_id = ? " +
                    "AND server_id IS NULL",
                status.ordinal.toLong(),
                conversationId,
                clientId,
            )
        }
    }

    /**
     * Returns null once the message is confirmed or when no such row exists.
     */
    override suspend fun pendingText(conversationId: String, clientId: String): String? =
        db { c ->
            c.query(
                "SELECT text FROM message WHERE conversation_id = ? AND client_id = ? " +
                    "AND server_id IS NULL",
                conversationId,
                clientId,
            ) { it.getText(0) }.firstOrNull()
        }

    override suspend fun applyServerMessage(message: DirectMessageDto): Boolean =
        write { c ->
            val existing = c.query(
                "SELECT server_id FROM message WHERE conversation_id = ? AND sender_id = ? " +
                    "AND client_id = ?",
                message.conversationId,
                message.senderId,
                message.clientId,
            ) { if (it.isNull(0)) null else it.getLong(0) }
            // No row means the message was never seen here; a row with null server_id is our own
            // pending copy.
            val isNew = existing.isEmpty()
            val alreadyConfirmed = existing.firstOrNull() != null

            // A message that is already confirmed is left untouched, so replaying it changes no
            // counters.
            if (!alreadyConfirmed) c.upsertConfirmed(message)

            val summary = c.query(
                "SELECT last_at FROM conversation WHERE id = ?",
                message.conversationId,
            ) { if (it.isNull(0)) 0L else it.getLong(0) }
            val conversationKnown = summary.isNotEmpty()

            if (conversationKnown && !alreadyConfirmed) {
                // If no owner is stored, the comparison is with null and every message counts as
                // from the peer.
                val fromPeer = message.senderId != c.meta("owner")
                // A missing last_at reads as 0, and equal times still update. With last_at 1000,
                // messages sent at 1000 or later replace the summary, and one sent at 999 does
                // not.
                val newerThanSummary = summary.first() <= message.sentAt
                if (newerThanSummary) {
                    c.exec(
                        "UPDATE conversation SET last_text = ?, last_at = ?, last_from_me = ? " +
                            "WHERE id = ?",
                        message.text,
                        message.sentAt,
                        if (fromPeer) 0L else 1L,
                        message.conversationId,
                    )
                }
                // Confirming our own pending message is not new, so it never raises unread; only a
                // first sighting from the peer adds one.
                if (isNew && fromPeer) {
                    c.exec(
                        "UPDATE conversation SET unread = unread + 1 WHERE id = ?",
                        message.conversationId,
                    )
                }
            }
            // False tells the caller that no conversation summary exists for this message, though
            // the message itself was still stored.
            conversationKnown
        }

    override suspend fun setPeerReadAt(conversationId: String, readAt: Long?) {
        // A null read time returns before write, so observers are not notified.
        if (readAt == null) return
        // MAX keeps read times from moving backward: stored 500 and incoming 300 leave 500, while
        // incoming 700 stores 700.
        write { c ->
            c.exec(
                "INSERT INTO peer_read(conversation_id, at) VALUES (?,?) " +
                    "ON CONFLICT(conversation_id) DO UPDATE SET at = MAX(at, excluded.at)",
                conversationId,
                readAt,
            )
        }
    }

    override suspend fun setPeerBlocked(conversationId: String, blocked: Boolean) {
        write { c ->
            if (blocked) {
                // INSERT OR IGNORE makes repeated blocking a no-op instead of a key conflict.
                c.exec("INSERT OR IGNORE INTO peer_blocked(conversation_id) VALUES (?)", conversationId)
            } else {
                c.exec("DELETE FROM peer_blocked WHERE conversation_id = ?", conversationId)
            }
        }
    }

    /**
     * Also deletes the owner from meta, so ownerId returns null until bindOwner runs again.
     */
    override suspend fun clear() {
        write { c -> c.wipe() }
    }

    /** Inserts or updates a server message with its server id, marked as sent. */
    private fun SQLiteConnection.upsertConfirmed(m: DirectMessageDto) {
        // The conflict target matches the message primary key, so this both inserts new messages
        // and confirms pending ones, always with status SENT.
        exec(
            "INSERT INTO message(conversation_id, sender_id, client_id, server_id, text, sent_at, status) " +
                "VALUES (?,?,?,?,?,?,?) " +
                "ON CONFLICT(conversation_id, sender_id, client_id) DO UPDATE SET " +
                "server_id = excluded.server_id, text = excluded.text, " +
                "sent_at = excluded.sent_at, status = excluded.status",
            m.conversationId,
            m.senderId,
            m.clientId,
            m.id.toLong(),
            m.text,
            m.sentAt,
            MessageStatus.SENT.ordinal.toLong(),
        )
    }

    /**
     * has_older is derived from the cursor: any non-null cursor stores 1, null stores 0.
     */
    private fun SQLiteConnection.setChatState(conversationId: String, nextCursor: String?) {
        exec(
            "INSERT OR REPLACE INTO chat_state(conversation_id, cursor, has_older) VALUES (?,?,?)",
            conversationId,
            nextCursor,
            if (nextCursor != null) 1L else 0L,
        )
    }

    private fun SQLiteConnection.meta(key: String): String? =
        query("SELECT value FROM meta WHERE key = ?", key) { it.getText(0) }.firstOrNull()

    private fun SQLiteConnection.setMeta(key: String, value: String) {
        exec("INSERT OR REPLACE INTO meta(key, value) VALUES (?,?)", key, value)
    }

    /**
     * Opens no transaction of its own; callers run it inside write so the deletes commit together.
     */
    private fun SQLiteConnection.wipe() {
        execSQL("DELETE FROM conversation")
        execSQL("DELETE FROM message")
        execSQL("DELETE FROM chat_state")
        execSQL("DELETE FROM peer_read")
        execSQL("DELETE FROM peer_blocked")
        execSQL("DELETE FROM meta")
    }

    /**
     * The !! calls rely on those columns being NOT NULL in the schema; only a stored last_from_me
     * of 1 reads as true, and a null unread reads as 0.
     */
    private fun SQLiteStatement.toConversation(): ConversationDto {
        fun col(name: String) = columnIndex(name)
        fun text(name: String) = col(name).let { if (isNull(it)) null else getText(it) }
        fun long(name: String) = col(name).let { if (isNull(it)) null else getLong(it) }
        return ConversationDto(
            id = text("id")!!,
            peer = ConversationPeerDto(
                userId = text("peer_user_id")!!,
                displayName = text("peer_name")!!,
                avatarId = text("peer_avatar")!!,
                tag = text("peer_tag")!!,
            ),
            lastMessageText = text("last_text"),
            lastMessageFromMe = long("last_from_me") == 1L,
            lastMessageAt = long("last_at"),
            unreadCount = (long("unread") ?: 0L).toInt(),
        )
    }

    /**
     * The status column is used as an index into MessageStatus.entries, so a stored number outside
     * the enum throws.
     */
    private fun SQLiteStatement.toMessage(): StoredMessage {
        fun col(name: String) = columnIndex(name)
        return StoredMessage(
            conversationId = getText(col("conversation_id")),
            clientId = getText(col("client_id")),
            serverId = col("server_id").let { if (isNull(it)) null else getLong(it) },
            senderId = getText(col("sender_id")),
            text = getText(col("text")),
            sentAt = getLong(col("sent_at")),
            status = MessageStatus.entries[getLong(col("status")).toInt()],
        )
    }

    private companion object {
        /**
         * The schema version, kept in `PRAGMA user_version`.
         *
         * On any other stored version every table is dropped and only the
         * current shape is created.
         */
        const val SCHEMA_VERSION = 3L

        fun migrate(c: SQLiteConnection) {
            // A new database reports user_version 0, which differs from SCHEMA_VERSION and takes
            // the drop path, where DROP TABLE IF EXISTS does nothing harmful.
            val version = c.prepare("PRAGMA user_version").use { if (it.step()) it.getLong(0) else 0L }
            // Any mismatch, older or newer, discards all cached data including the owner, so the
            // cache is rebuilt rather than converted.
            if (version != SCHEMA_VERSION) {
                listOf("conversation", "message", "chat_state", "peer_read", "peer_blocked", "meta")
                    .forEach { c.execSQL("DROP TABLE IF EXISTS $it") }
            }
            c.execSQL(
                "CREATE TABLE IF NOT EXISTS conversation(" +
                    "id TEXT PRIMARY KEY, " +
                    "peer_user_id TEXT NOT NULL, " +
                    "peer_name TEXT NOT NULL, " +
                    "peer_avatar TEXT NOT NULL, " +
                    "peer_tag TEXT NOT NULL, " +
                    "last_text TEXT, " +
                    "last_from_me INTEGER NOT NULL DEFAULT 0, " +
                    "last_at INTEGER, " +
                    "unread INTEGER NOT NULL DEFAULT 0)",
            )
            c.execSQL(
                "CREATE TABLE IF NOT EXISTS message(" +
                    "conversation_id TEXT NOT NULL, " +
                    "sender_id TEXT NOT NULL, " +
                    "client_id TEXT NOT NULL, " +
                    "server_id INTEGER, " +
                    "text TEXT NOT NULL, " +
                    "sent_at INTEGER NOT NULL, " +
                    "status INTEGER NOT NULL, " +
                    "PRIMARY KEY(conversation_id, sender_id, client_id))",
            )
            // Serves the per-conversation MAX(server_id) lookup and the filtering by conversation
            // in observeChat.
            c.execSQL("CREATE INDEX IF NOT EXISTS idx_message_conv_server ON message(conversation_id, server_id)")
            c.execSQL(
                "CREATE TABLE IF NOT EXISTS chat_state(" +
                    "conversation_id TEXT PRIMARY KEY, cursor TEXT, has_older INTEGER NOT NULL)",
            )
            c.execSQL("CREATE TABLE IF NOT EXISTS peer_read(conversation_id TEXT PRIMARY KEY, at INTEGER NOT NULL)")
            c.execSQL("CREATE TABLE IF NOT EXISTS peer_blocked(conversation_id TEXT PRIMARY KEY)")
            c.execSQL("CREATE TABLE IF NOT EXISTS meta(key TEXT PRIMARY KEY, value TEXT NOT NULL)")
            // Written last, so a failure while creating tables leaves the old version in place and
            // the next open drops and rebuilds again.
            c.execSQL("PRAGMA user_version = $SCHEMA_VERSION")
        }
    }
}
