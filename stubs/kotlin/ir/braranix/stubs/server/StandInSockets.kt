// Stand-in for the game server (not the real server): its two WebSockets, /api/v1/ws (rooms,
// room chat and games) and /api/v1/ws/chat (direct messages and friend events). Each takes an
// `auth` frame with the access token first and answers `ping` with `pong`.
package ir.braranix.stubs.server

import io.ktor.server.routing.Route
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import ir.braranix.app.core.realtime.AuthPayload
import ir.braranix.app.core.realtime.ErrorPayload
import ir.braranix.app.shared.rooms.RoomErrorCodes
import ir.braranix.app.shared.socket.SocketEnvelope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

fun Route.socketRoutes() {
    webSocket("/ws") { serve(chat = false) }
    webSocket("/ws/chat") { serve(chat = true) }
}

fun Conn.sendError(code: String, request: SocketEnvelope?, roomId: String? = null) =
    send(
        "error",
        json.encodeToJsonElement(ErrorPayload(code, RoomErrorCodes.messageFa(code), roomId)),
        roomId = roomId,
        inReplyTo = request?.messageId,
    )

private suspend fun DefaultWebSocketServerSession.serve(chat: Boolean) {
    val conn = Conn(this)
    val conns = if (chat) State.chatConns else State.realtimeConns
    conns += conn
    val writer = launch { for (text in conn.out) send(Frame.Text(text)) }
    try {
        for (frame in incoming) {
            if (frame !is Frame.Text) continue
            val envelope = runCatching { json.decodeFromString(SocketEnvelope.serializer(), frame.readText()) }.getOrNull() ?: continue
            when {
                envelope.type == "ping" -> conn.send("pong", inReplyTo = envelope.messageId)
                envelope.type == "auth" -> {
                    val token = runCatching { json.decodeFromJsonElement<AuthPayload>(envelope.payload).token }.getOrNull()
                    val user = State.userByToken(token)
                    if (user != null) {
                        conn.userId = user.id
                        conn.send("auth.ok", inReplyTo = envelope.messageId)
                        if (!chat) onRealtimeChanged(user.id)
                    } else if (chat) {
                        // The chat client refreshes its token after a session that never got auth.ok.
                        close(CloseReason(CloseReason.Codes.VIOLATED_POLICY, "unauthorized"))
                    } else {
                        conn.sendError(RoomErrorCodes.FORBIDDEN, envelope)
                    }
                }
                conn.userId == null -> if (!chat) conn.sendError(RoomErrorCodes.FORBIDDEN, envelope)
                chat -> onChatFrame(conn, envelope)
                else -> onRealtimeFrame(conn, envelope)
            }
        }
    } finally {
        conns -= conn
        writer.cancel()
        val userId = conn.userId
        if (userId != null && !chat) onRealtimeChanged(userId)
        if (userId != null && chat && !State.online(userId)) synchronized(State) { State.users[userId]?.lastSeenAt = now() }
    }
}
