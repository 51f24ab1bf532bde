// Stand-in for the game server (not the real server): its in-memory state, lost on every restart.
package ir.braranix.stubs.server

import io.ktor.websocket.DefaultWebSocketSession
import ir.braranix.app.shared.friends.FriendDto
import ir.braranix.app.shared.messages.ConversationPeerDto
import ir.braranix.app.shared.messages.DirectMessageDto
import ir.braranix.app.shared.socket.SocketEnvelope
import ir.braranix.app.shared.users.MeResponse
import ir.braranix.app.shared.users.PublicProfileResponse
import java.time.Instant
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random
import kotlinx.coroutines.channels.Channel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

val json = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
    encodeDefaults = true
}

class User(val id: String, val phone: String, val tag: String) {
    val createdAt: Long = now()
    var displayName = "بازیکن ${id.removePrefix("u")}"
    var avatarId = "1"
    var currentRoomId: String? = null
    var lastSeenAt: Long? = null

    fun me() = MeResponse(
        id = id,
        displayName = displayName,
        avatarId = avatarId,
        tag = tag,
        maskedPhone = phone.take(4) + "***" + phone.takeLast(4),
        createdAt = Instant.ofEpochMilli(createdAt).toString(),
        currentRoomId = currentRoomId,
    )

    fun profile() = PublicProfileResponse(displayName, avatarId, tag)
    fun friend(since: Long) = FriendDto(id, displayName, avatarId, tag, since)
    fun peer() = ConversationPeerDto(id, displayName, avatarId, tag)
}

class Session(val userId: String, val access: String, val refresh: String, val accessExpiresAt: Long)

class Conversation(val id: String, val a: String, val b: String) {
    val messages = ArrayList<DirectMessageDto>()
    val readAt = HashMap<String, Long>()
    fun peerOf(userId: String) = if (userId == a) b else a
}

/** One open WebSocket (realtime or chat); frames go out through [out] in order. */
class Conn(val session: DefaultWebSocketSession) {
    @Volatile var userId: String? = null
    val out = Channel<String>(Channel.UNLIMITED)
    val subscribedGames: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    fun send(
        type: String,
        payload: JsonElement = JsonNull,
        roomId: String? = null,
        messageId: String = newId("m"),
        inReplyTo: String? = null,
    ) {
        val envelope = SocketEnvelope(messageId = messageId, type = type, roomId = roomId, payload = payload, inReplyTo = inReplyTo)
        out.trySend(json.encodeToString(SocketEnvelope.serializer(), envelope))
    }
}

/** Everything the stand-in knows; guarded by synchronized(State). */
object State {
    val users = LinkedHashMap<String, User>()
    val otps = HashMap<String, String>()
    val sessions = ArrayList<Session>()
    /** Friendships by the pair of user ids, with the time they began. */
    val friends = HashMap<Set<String>, Long>()
    /** Pending friend requests, from → to. */
    val requests = LinkedHashMap<Pair<String, String>, Long>()
    /** Blocks, blocker → blocked. */
    val blocks = LinkedHashMap<Pair<String, String>, Long>()
    val conversations = LinkedHashMap<String, Conversation>()
    val devices = HashMap<String, String>()
    val chatConns = CopyOnWriteArrayList<Conn>()
    val realtimeConns = CopyOnWriteArrayList<Conn>()
    private var counter = 1000L

    @Synchronized fun next(): Long = ++counter

    fun userByToken(access: String?): User? = synchronized(this) {
        val session = sessions.firstOrNull { it.access == access && it.accessExpiresAt > now() } ?: return null
        users[session.userId]
    }

    fun newSession(userId: String): Session = synchronized(this) {
        val ttl = Integer.getInteger("standin.accessTokenSeconds", 900) * 1000L
        Session(userId, newId("a") + randomText(24), newId("r") + randomText(24), now() + ttl).also { sessions += it }
    }

    fun blocked(a: String, b: String) = synchronized(this) { (a to b) in blocks || (b to a) in blocks }
    fun online(userId: String) = chatConns.any { it.userId == userId }

    /** Sends one frame to every chat socket of [userId]. */
    fun pushChat(userId: String, type: String, payload: JsonElement) {
        chatConns.filter { it.userId == userId }.forEach { it.send(type, payload) }
    }
}

fun now(): Long = System.currentTimeMillis()
fun newId(prefix: String): String = prefix + State.next()
fun randomText(length: Int): String = List(length) { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".random() }.joinToString("")
fun randomDigits(length: Int): String = List(length) { Random.nextInt(10) }.joinToString("")
