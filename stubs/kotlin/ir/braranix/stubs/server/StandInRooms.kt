// Stand-in for the game server (not the real server): rooms over HTTP and the realtime socket
// (subscribe, join, leave, start, state, room chat); started rooms play through StandInGames.kt.
package ir.braranix.stubs.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.receive
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import ir.braranix.app.core.realtime.JoinPayload
import ir.braranix.app.core.realtime.SubscribePayload
import ir.braranix.app.shared.rooms.ChatMessageDto
import ir.braranix.app.shared.rooms.ChatSendPayload
import ir.braranix.app.shared.rooms.CreateRoomRequest
import ir.braranix.app.shared.rooms.JoinRoomByCodeRequest
import ir.braranix.app.shared.rooms.QuickChat
import ir.braranix.app.shared.rooms.RoomErrorCodes
import ir.braranix.app.shared.rooms.RoomPlayerDto
import ir.braranix.app.shared.rooms.RoomStateDto
import ir.braranix.app.shared.rooms.RoomStatus
import ir.braranix.app.shared.rooms.RoomSummaryDto
import ir.braranix.app.shared.rooms.RoomVisibility
import ir.braranix.app.shared.rooms.RoomsListUpdatePayload
import ir.braranix.app.shared.socket.SocketEnvelope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.put

class Seat(val userId: String, val seat: Int)

class Room(val id: String, val gameId: String, val code: String, val visibility: RoomVisibility, var ownerId: String) {
    val createdAt = now()
    val seats = ArrayList<Seat>()
    var status = RoomStatus.WAITING
    var game: GameRun? = null
    val limits: IntRange = roomGames.getValue(gameId)

    fun has(userId: String) = seats.any { it.userId == userId }

    fun summary(): RoomSummaryDto {
        val owner = State.users.getValue(ownerId)
        return RoomSummaryDto(
            id, gameId, code, visibility, ownerId, owner.displayName, owner.avatarId, status,
            limits.first, limits.last, seats.size, createdAt,
        )
    }

    fun state() = RoomStateDto(
        summary(),
        seats.map { s ->
            val user = State.users.getValue(s.userId)
            RoomPlayerDto(s.seat, user.id, user.displayName, user.avatarId, user.id == ownerId, State.realtimeConns.any { it.userId == user.id })
        },
    )

    /** Sends one frame to every realtime socket of every seated player. */
    fun broadcast(type: String, payload: kotlinx.serialization.json.JsonElement) {
        val ids = seats.map { it.userId }.toSet()
        State.realtimeConns.filter { it.userId in ids }.forEach { it.send(type, payload, roomId = id) }
    }

    fun broadcastState() = broadcast("room.state", json.encodeToJsonElement(state()))
}

class RoomError(val code: String, val roomId: String? = null)

/** Guarded by synchronized(State), like everything in State. */
val rooms = LinkedHashMap<String, Room>()

private fun openRooms(gameId: String): List<RoomSummaryDto> =
    rooms.values.filter { it.gameId == gameId && it.visibility == RoomVisibility.PUBLIC && it.status == RoomStatus.WAITING }
        .map { it.summary() }

/** Sends the open-room list of [gameId] to every socket that subscribed to it. */
fun publishRoomsList(gameId: String) {
    val payload = json.encodeToJsonElement(RoomsListUpdatePayload(gameId, synchronized(State) { openRooms(gameId) }))
    State.realtimeConns.filter { gameId in it.subscribedGames }.forEach { it.send("rooms.list.update", payload) }
}

/** The room [user] plays in now, if it is still waiting or playing. */
fun activeRoomOf(user: User): Room? =
    rooms[user.currentRoomId]?.takeIf { it.has(user.id) && (it.status == RoomStatus.WAITING || it.status == RoomStatus.STARTED) }

/** Seats [user] in [room] (a no-op when already seated); an error when that can't be done. */
private fun seat(user: User, room: Room?): RoomError? = synchronized(State) {
    if (room == null || room.status == RoomStatus.CLOSED) return RoomError(RoomErrorCodes.ROOM_NOT_FOUND)
    if (room.has(user.id)) return null
    activeRoomOf(user)?.let { return RoomError(RoomErrorCodes.ALREADY_IN_ROOM, it.id) }
    if (room.status != RoomStatus.WAITING) return RoomError(RoomErrorCodes.ROOM_STARTED, room.id)
    if (room.seats.size >= room.limits.last) return RoomError(RoomErrorCodes.ROOM_FULL, room.id)
    room.seats += Seat(user.id, (0 until room.limits.last).first { s -> room.seats.none { it.seat == s } })
    user.currentRoomId = room.id
    null
}

private fun roomByCode(code: String): Room? =
    rooms.values.firstOrNull { it.code.equals(code.trim(), ignoreCase = true) && it.status != RoomStatus.CLOSED }

private suspend fun ApplicationCall.failRoom(error: RoomError) =
    fail(
        if (error.code == RoomErrorCodes.ROOM_NOT_FOUND) HttpStatusCode.NotFound else HttpStatusCode.Conflict,
        error.code,
        RoomErrorCodes.messageFa(error.code),
        error.roomId?.let { buildJsonObject { put("roomId", it) } },
    )

fun Route.roomRoutes() {
    get("/games/{id}/rooms") {
        call.caller() ?: return@get
        call.ok(synchronized(State) { openRooms(call.parameters["id"]!!) })
    }
    get("/rooms/by-code/{code}") {
        call.caller() ?: return@get
        val room = synchronized(State) { roomByCode(call.parameters["code"]!!)?.summary() }
        if (room == null) call.failRoom(RoomError(RoomErrorCodes.ROOM_NOT_FOUND)) else call.ok(room)
    }
    post("/rooms") {
        val me = call.caller() ?: return@post
        val body = call.receive<CreateRoomRequest>()
        if (body.gameId !in roomGames) return@post call.failRoom(RoomError(RoomErrorCodes.GAME_NOT_SUPPORTED))
        val result = synchronized(State) {
            activeRoomOf(me)?.let { return@synchronized RoomError(RoomErrorCodes.ALREADY_IN_ROOM, it.id) }
            var code: String
            do code = randomText(6) while (roomByCode(code) != null)
            val room = Room(newId("room"), body.gameId, code, body.visibility, me.id)
            rooms[room.id] = room
            seat(me, room)
            room
        }
        if (result is RoomError) return@post call.failRoom(result)
        val room = result as Room
        println("[rooms] ${me.id} made ${room.visibility} room ${room.code} for ${room.gameId}")
        publishRoomsList(room.gameId)
        call.ok(synchronized(State) { room.state() })
    }
    post("/rooms/join") {
        val me = call.caller() ?: return@post
        val body = call.receive<JoinRoomByCodeRequest>()
        val room = synchronized(State) { roomByCode(body.code) }
        seat(me, room)?.let { return@post call.failRoom(it) }
        room!!
        synchronized(State) { room.broadcastState() }
        publishRoomsList(room.gameId)
        call.ok(synchronized(State) { room.state() })
    }
}

/** A frame from an authenticated realtime socket. */
fun onRealtimeFrame(conn: Conn, envelope: SocketEnvelope) {
    val user = synchronized(State) { State.users[conn.userId] } ?: return
    when (envelope.type) {
        "room.subscribe", "room.unsubscribe" -> {
            val gameId = runCatching { json.decodeFromJsonElement<SubscribePayload>(envelope.payload).gameId }.getOrNull() ?: return
            if (envelope.type == "room.subscribe") {
                conn.subscribedGames += gameId
                conn.send("rooms.list.update", json.encodeToJsonElement(RoomsListUpdatePayload(gameId, synchronized(State) { openRooms(gameId) })))
            } else {
                conn.subscribedGames -= gameId
            }
        }
        "room.join" -> {
            val payload = runCatching { json.decodeFromJsonElement<JoinPayload>(envelope.payload) }.getOrNull() ?: JoinPayload()
            val room = synchronized(State) { payload.roomId?.let { rooms[it] } ?: payload.code?.let { roomByCode(it) } }
            seat(user, room)?.let { return conn.sendError(it.code, envelope, it.roomId ?: payload.roomId) }
            room!!
            // The joiner's room.state answers its join; the others see the new seat.
            synchronized(State) {
                room.broadcastState()
                sendSnapshot(room, user.id)
            }
            publishRoomsList(room.gameId)
        }
        "room.leave" -> {
            val room = synchronized(State) { rooms[envelope.roomId] }
            if (room == null || !synchronized(State) { room.has(user.id) }) {
                // Leaving a room one is not in leaves one out of it: done.
                conn.send("ack", roomId = envelope.roomId, messageId = envelope.messageId, inReplyTo = envelope.messageId)
                return
            }
            synchronized(State) {
                room.seats.removeAll { it.userId == user.id }
                if (user.currentRoomId == room.id) user.currentRoomId = null
                if (room.status == RoomStatus.STARTED) playerLeft(room, user.id)
                when {
                    room.seats.isEmpty() -> { room.status = RoomStatus.CLOSED; rooms.remove(room.id) }
                    room.ownerId == user.id -> room.ownerId = room.seats.first().userId
                }
            }
            conn.send("ack", roomId = room.id, messageId = envelope.messageId, inReplyTo = envelope.messageId)
            synchronized(State) { room.broadcastState() }
            publishRoomsList(room.gameId)
        }
        "room.start" -> {
            val room = synchronized(State) { rooms[envelope.roomId] }
                ?: return conn.sendError(RoomErrorCodes.ROOM_NOT_FOUND, envelope, envelope.roomId)
            val error = synchronized(State) {
                when {
                    room.ownerId != user.id -> RoomErrorCodes.FORBIDDEN
                    room.status != RoomStatus.WAITING -> RoomErrorCodes.ROOM_STARTED
                    room.seats.size < room.limits.first -> RoomErrorCodes.NOT_ENOUGH_PLAYERS
                    else -> startGame(room)
                }
            }
            if (error != null) return conn.sendError(error, envelope, room.id)
            println("[rooms] room ${room.code} started ${room.gameId}")
            synchronized(State) {
                room.broadcast("room.started", JsonObject(mapOf()))
                room.broadcastState()
                room.seats.forEach { sendSnapshot(room, it.userId) }
            }
            publishRoomsList(room.gameId)
        }
        "chat.send" -> {
            val room = synchronized(State) { rooms[envelope.roomId]?.takeIf { it.has(user.id) } } ?: return
            val payload = runCatching { json.decodeFromJsonElement<ChatSendPayload>(envelope.payload) }.getOrNull() ?: return
            val text = (QuickChat.textFor(payload.presetId) ?: payload.text.trim()).take(ir.braranix.app.shared.rooms.ChatLimits.MAX_TEXT_LENGTH)
            if (text.isEmpty()) return
            val message = ChatMessageDto(newId("chat"), user.id, user.displayName, text, now(), user.avatarId)
            synchronized(State) { room.broadcast("chat.message", json.encodeToJsonElement(message)) }
        }
        "game.command" -> onGameCommand(conn, user, envelope)
    }
}

/** A player's realtime socket opened or closed: the others in its room see the new state. */
fun onRealtimeChanged(userId: String) = synchronized(State) {
    State.users[userId]?.let { activeRoomOf(it) }?.broadcastState()
}
