/*
 * Checks the desktop chat cache against a real database file in a temporary directory. Each store
 * is bound to an owner before use; the tests feed it conversations, pages of server messages, and
 * pending local messages, then read back what its observe flows emit first. Together they cover
 * how a server copy confirms a pending message and dedupes, how messages and conversations are
 * ordered, and what survives reopening, an owner change, or clear.
 */
package ir.braranix.app.features.messages.infrastructure.local

import ir.braranix.app.features.messages.domain.local.MessageStatus
import ir.braranix.app.shared.messages.ConversationDto
import ir.braranix.app.shared.messages.ConversationPeerDto
import ir.braranix.app.shared.messages.DirectMessageDto
import java.nio.file.Path
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.io.TempDir
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** The desktop chat cache on a temporary database file. */
class SqliteChatLocalStoreTest {
    /**
     * JUnit makes a new directory for each test, so no test sees another's database.
     */
    @TempDir
    lateinit var dir: Path

    /**
     * Every call opens the same file path, so a second store reads what the first wrote.
     */
    private fun open() = SqliteChatLocalStore(dir.resolve("chat.db").toString())
    private fun conv(id: String, at: Long?) = ConversationDto(id, ConversationPeerDto("peer", "Sara", "2", "sara#1"), lastMessageAt = at)
    /**
     * The server id becomes the id string and the text is m followed by it, so dm(8, ...) carries
     * the text m8.
     */
    private fun dm(id: Long, sender: String, clientId: String, at: Long) = DirectMessageDto(id.toString(), "c1", sender, "m$id", clientId, at)

    @Test
    fun `the server's copy confirms a pending message in place, and only the peer's raise unread`() = runBlocking {
        val store = open()
        store.bindOwner("me")
        store.replaceConversations(listOf(conv("c1", 50)))
        store.insertPending("c1", "me", "k1", "m7", 100)
        // The server copy carries the pending message's client id k1, and the test expects the
        // store to report it as a match.
        assertTrue(store.applyServerMessage(dm(7, "me", "k1", 105)))
        store.applyServerMessage(dm(8, "peer", "p1", 110))
        // The same server message twice must not add a second row or a second unread.
        store.applyServerMessage(dm(8, "peer", "p1", 110))

        val messages = store.observeChat("c1").first().messages
        // Confirmed messages come out newest server id first: 8 before 7.
        assertEquals(listOf(8L to MessageStatus.SENT, 7L to MessageStatus.SENT), messages.map { it.serverId to it.status })
        val c = store.observeConversations().first().single()
        // Only the peer's message raised unread to 1; the own confirmed message did not count, and
        // the duplicate added nothing.
        assertEquals(Triple("m8", false, 1), Triple(c.lastMessageText, c.lastMessageFromMe, c.unreadCount))
    }

    @Test
    fun `pending messages come first, then confirmed ones by server id, and conversations by last message`() = runBlocking {
        val store = open()
        store.bindOwner("me")
        store.replaceConversations(listOf(conv("old", 1), conv("new", 5), conv("empty", null)))
        // A non-null next cursor is what makes hasOlder true below.
        store.saveLatestPage("c1", listOf(dm(10, "peer", "a", 300), dm(12, "peer", "b", 200)), nextCursor = "10")
        store.insertPending("c1", "me", "k", "hi", 500)

        val chat = store.observeChat("c1").first()
        // The pending message has no server id yet and sorts ahead of the confirmed ones, which
        // follow by descending server id.
        assertEquals(listOf(null, 12L, 10L), chat.messages.map { it.serverId })
        assertTrue(chat.hasOlder)
        // A conversation with no last message sorts after the ones that have one.
        assertEquals(listOf("new", "old", "empty"), store.observeConversations().first().map { it.id })
    }

    @Test
    fun `history survives reopening, a new owner or clear wipes it, and unsent messages reopen as failed`() = runBlocking {
        open().apply {
            bindOwner("me")
            saveLatestPage("c1", listOf(dm(1, "peer", "a", 10)), nextCursor = null)
            insertPending("c1", "me", "k", "hi", 20)
        }
        val reopened = open()
        reopened.bindOwner("me")
        // The pending message from the first store was never confirmed, so after reopening it
        // reads as FAILED.
        assertEquals(listOf(MessageStatus.FAILED, MessageStatus.SENT), reopened.observeChat("c1").first().messages.map { it.status })

        reopened.bindOwner("other")
        // Binding a different owner drops the previous owner's history.
        assertTrue(reopened.observeChat("c1").first().messages.isEmpty())
        reopened.replaceConversations(listOf(conv("c1", 1)))
        reopened.clear()
        // clear also drops the bound owner.
        assertNull(reopened.ownerId())
        assertTrue(reopened.observeConversations().first().isEmpty())
    }
}
