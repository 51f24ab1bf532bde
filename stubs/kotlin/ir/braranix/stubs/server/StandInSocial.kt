// Stand-in for the game server (not the real server): friends, blocks and reports, direct
// conversations, and the chat WebSocket's dm.* and friend.* frames.
package ir.braranix.stubs.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.receive
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import ir.braranix.app.shared.friends.FriendEventPayload
import ir.braranix.app.shared.friends.FriendRequestsResponse
import ir.braranix.app.shared.friends.FriendsErrorCodes
import ir.braranix.app.shared.friends.FriendsResponse
import ir.braranix.app.shared.friends.FriendshipStatus
import ir.braranix.app.shared.friends.FriendshipStatusResponse
import ir.braranix.app.shared.messages.ClientTypingPayload
import ir.braranix.app.shared.messages.ConversationDto
import ir.braranix.app.shared.messages.ConversationListResponse
import ir.braranix.app.shared.messages.DirectMessageDto
import ir.braranix.app.shared.messages.DirectMessageLimits
import ir.braranix.app.shared.messages.DirectReadPayload
import ir.braranix.app.shared.messages.DirectTypingPayload
import ir.braranix.app.shared.messages.MessageErrorCodes
import ir.braranix.app.shared.messages.MessagePageResponse
import ir.braranix.app.shared.messages.PresenceDto
import ir.braranix.app.shared.messages.SendDirectMessageRequest
import ir.braranix.app.shared.messages.StartConversationRequest
import ir.braranix.app.shared.safety.BlockedUserDto
import ir.braranix.app.shared.safety.BlockedUsersResponse
import ir.braranix.app.shared.safety.ReportRequest
import ir.braranix.app.shared.safety.SafetyErrorCodes
import ir.braranix.app.shared.socket.SocketEnvelope
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

private fun statusBetween(me: String, other: String): FriendshipStatus = when {
    setOf(me, other) in State.friends -> FriendshipStatus.FRIENDS
    (me to other) in State.requests -> FriendshipStatus.REQUEST_SENT
    (other to me) in State.requests -> FriendshipStatus.REQUEST_RECEIVED
    else -> FriendshipStatus.NONE
}

/** Ends friendship and pending requests both ways. */
private fun unfriend(a: String, b: String) {
    State.friends.remove(setOf(a, b))
    State.requests.remove(a to b)
    State.requests.remove(b to a)
}

/** The user named by the {id} path parameter, or null after answering 404. */
private suspend fun ApplicationCall.otherUser(): User? =
    synchronized(State) { State.users[parameters["id"]] }
        ?: run { fail(HttpStatusCode.NotFound, "users.not_found", "کاربر پیدا نشد."); null }

private suspend fun ApplicationCall.conversation(me: User): Conversation? =
    synchronized(State) { State.conversations[parameters["id"]]?.takeIf { me.id == it.a || me.id == it.b } }
        ?: run { fail(HttpStatusCode.NotFound, MessageErrorCodes.CONVERSATION_NOT_FOUND, "گفتگو پیدا نشد."); null }

private fun Conversation.toDto(me: String): ConversationDto {
    val peerId = peerOf(me)
    val last = messages.lastOrNull()
    val myReadAt = readAt[me] ?: 0L
    return ConversationDto(
        id = id,
        peer = State.users.getValue(peerId).peer(),
        lastMessageText = last?.text,
        lastMessageFromMe = last?.senderId == me,
        lastMessageAt = last?.sentAt,
        unreadCount = messages.count { it.senderId == peerId && it.sentAt > myReadAt },
        peerReadAt = readAt[peerId],
        blockedByMe = (me to peerId) in State.blocks,
    )
}

fun Route.socialRoutes() {
    get("/friends") {
        val me = call.caller() ?: return@get
        val q = call.request.queryParameters["q"]?.trim().orEmpty()
        val list = synchronized(State) {
            State.friends.filterKeys { me.id in it }.map { (pair, since) -> State.users.getValue((pair - me.id).first()).friend(since) }
        }.filter { q.isEmpty() || it.displayName.contains(q, ignoreCase = true) || it.tag.contains(q, ignoreCase = true) }
        call.ok(FriendsResponse(list))
    }
    get("/friends/requests") {
        val me = call.caller() ?: return@get
        val response = synchronized(State) {
            FriendRequestsResponse(
                incoming = State.requests.filterKeys { it.second == me.id }.map { (k, at) -> State.users.getValue(k.first).friend(at) },
                outgoing = State.requests.filterKeys { it.first == me.id }.map { (k, at) -> State.users.getValue(k.second).friend(at) },
            )
        }
        call.ok(response)
    }
    get("/users/{id}/friendship") {
        val me = call.caller() ?: return@get
        val other = call.otherUser() ?: return@get
        call.ok(FriendshipStatusResponse(synchronized(State) { statusBetween(me.id, other.id) }))
    }
    post("/users/{id}/friend-request") {
        val me = call.caller() ?: return@post
        val other = call.otherUser() ?: return@post
        if (other.id == me.id) return@post call.fail(HttpStatusCode.BadRequest, FriendsErrorCodes.CANNOT_FRIEND_SELF, "نمی‌توانی به خودت درخواست بدهی.")
        if (State.blocked(me.id, other.id)) return@post call.fail(HttpStatusCode.Forbidden, FriendsErrorCodes.BLOCKED, "امکان دوستی با این کاربر نیست.")
        val status = synchronized(State) {
            when (statusBetween(me.id, other.id)) {
                FriendshipStatus.NONE -> {
                    State.requests[me.id to other.id] = now()
                    State.pushChat(other.id, "friend.request", json.encodeToJsonElement(FriendEventPayload(me.friend(now()))))
                    FriendshipStatus.REQUEST_SENT
                }
                // Asking someone who already asked us accepts their request.
                FriendshipStatus.REQUEST_RECEIVED -> {
                    State.requests.remove(other.id to me.id)
                    State.friends[setOf(me.id, other.id)] = now()
                    State.pushChat(other.id, "friend.accepted", json.encodeToJsonElement(FriendEventPayload(me.friend(now()))))
                    FriendshipStatus.FRIENDS
                }
                else -> statusBetween(me.id, other.id)
            }
        }
        call.ok(FriendshipStatusResponse(status))
    }
    post("/friends/{id}/accept") {
        val me = call.caller() ?: return@post
        val other = call.otherUser() ?: return@post
        val found = synchronized(State) {
            State.requests.remove(other.id to me.id)?.also { State.friends[setOf(me.id, other.id)] = now() }
        }
        if (found == null) return@post call.fail(HttpStatusCode.NotFound, FriendsErrorCodes.NOT_FOUND, "درخواست دوستی پیدا نشد.")
        State.pushChat(other.id, "friend.accepted", json.encodeToJsonElement(FriendEventPayload(me.friend(now()))))
        call.ok(Unit)
    }
    delete("/friends/{id}") {
        val me = call.caller() ?: return@delete
        val other = call.otherUser() ?: return@delete
        synchronized(State) { unfriend(me.id, other.id) }
        call.ok(Unit)
    }

    get("/blocks") {
        val me = call.caller() ?: return@get
        val users = synchronized(State) {
            State.blocks.filterKeys { it.first == me.id }.map { (k, at) ->
                State.users.getValue(k.second).let { BlockedUserDto(it.id, it.displayName, it.avatarId, it.tag, at) }
            }
        }
        call.ok(BlockedUsersResponse(users))
    }
    post("/users/{id}/block") {
        val me = call.caller() ?: return@post
        val other = call.otherUser() ?: return@post
        if (other.id == me.id) return@post call.fail(HttpStatusCode.BadRequest, SafetyErrorCodes.CANNOT_BLOCK_SELF, "نمی‌توانی خودت را مسدود کنی.")
        synchronized(State) {
            State.blocks.putIfAbsent(me.id to other.id, now())
            unfriend(me.id, other.id)
        }
        call.ok(Unit)
    }
    post("/users/{id}/unblock") {
        val me = call.caller() ?: return@post
        val other = call.otherUser() ?: return@post
        synchronized(State) { State.blocks.remove(me.id to other.id) }
        call.ok(Unit)
    }
    post("/reports") {
        val me = call.caller() ?: return@post
        val body = call.receive<ReportRequest>()
        println("[report] ${me.id} reported ${body.reportedUserId}: ${body.reason} ${body.details.orEmpty()} ${body.conversationId.orEmpty()}")
        call.ok(Unit)
    }

    get("/conversations") {
        val me = call.caller() ?: return@get
        val list = synchronized(State) {
            State.conversations.values.filter { me.id == it.a || me.id == it.b }
                .sortedByDescending { it.messages.lastOrNull()?.sentAt ?: 0L }
                .map { it.toDto(me.id) }
        }
        call.ok(ConversationListResponse(list))
    }
    post("/conversations") {
        val me = call.caller() ?: return@post
        val body = call.receive<StartConversationRequest>()
        val peer = synchronized(State) {
            State.users[body.peerUserId] ?: State.users.values.firstOrNull { it.tag.equals(body.peerTag?.removePrefix("#"), ignoreCase = true) }
        } ?: return@post call.fail(HttpStatusCode.NotFound, "users.not_found", "کاربر پیدا نشد.")
        if (peer.id == me.id) return@post call.fail(HttpStatusCode.BadRequest, MessageErrorCodes.SELF_CONVERSATION, "نمی‌توانی با خودت گفتگو کنی.")
        val dto = synchronized(State) {
            val conv = State.conversations.values.firstOrNull { setOf(it.a, it.b) == setOf(me.id, peer.id) }
                ?: Conversation(newId("c"), me.id, peer.id).also { State.conversations[it.id] = it }
            conv.toDto(me.id)
        }
        call.ok(dto)
    }
    get("/conversations/{id}/messages") {
        val me = call.caller() ?: return@get
        val conv = call.conversation(me) ?: return@get
        val before = call.request.queryParameters["before"]?.toLongOrNull()
        val limit = (call.request.queryParameters["limit"]?.toIntOrNull() ?: DirectMessageLimits.DEFAULT_PAGE_SIZE)
            .coerceIn(1, DirectMessageLimits.MAX_PAGE_SIZE)
        val page = synchronized(State) {
            val older = conv.messages.filter { before == null || it.id.toLong() < before }
            val messages = older.takeLast(limit)
            val peerId = conv.peerOf(me.id)
            MessagePageResponse(
                messages = messages,
                nextCursor = if (older.size > messages.size) messages.first().id else null,
                peerReadAt = conv.readAt[peerId],
                blockedByMe = (me.id to peerId) in State.blocks,
            )
        }
        call.ok(page)
    }
    post("/conversations/{id}/messages") {
        val me = call.caller() ?: return@post
        val conv = call.conversation(me) ?: return@post
        val body = call.receive<SendDirectMessageRequest>()
        val text = body.text.trim()
        if (text.isEmpty() || text.length > DirectMessageLimits.MAX_TEXT_LENGTH) {
            return@post call.fail(HttpStatusCode.BadRequest, MessageErrorCodes.INVALID_TEXT, "متن پیام معتبر نیست.")
        }
        if (body.clientId.isEmpty() || body.clientId.length > DirectMessageLimits.MAX_CLIENT_ID_LENGTH) {
            return@post call.fail(HttpStatusCode.BadRequest, MessageErrorCodes.INVALID_CLIENT_ID, "شناسه پیام معتبر نیست.")
        }
        val peerId = conv.peerOf(me.id)
        if (State.blocked(me.id, peerId)) return@post call.fail(HttpStatusCode.Forbidden, MessageErrorCodes.BLOCKED, "امکان ارسال پیام به این کاربر نیست.")
        val (message, fresh) = synchronized(State) {
            // A retried send with the same clientId gets the message already stored.
            conv.messages.firstOrNull { it.senderId == me.id && it.clientId == body.clientId }?.let { it to false }
                ?: (DirectMessageDto(State.next().toString(), conv.id, me.id, text, body.clientId, now()).also { conv.messages += it } to true)
        }
        if (fresh) State.pushChat(peerId, "dm.message", json.encodeToJsonElement(message))
        call.ok(message)
    }
    get("/conversations/{id}/presence") {
        val me = call.caller() ?: return@get
        val conv = call.conversation(me) ?: return@get
        val peerId = conv.peerOf(me.id)
        call.ok(PresenceDto(State.online(peerId), synchronized(State) { State.users.getValue(peerId).lastSeenAt }))
    }
    post("/conversations/{id}/read") {
        val me = call.caller() ?: return@post
        val conv = call.conversation(me) ?: return@post
        val at = now()
        synchronized(State) { conv.readAt[me.id] = at }
        State.pushChat(conv.peerOf(me.id), "dm.read", json.encodeToJsonElement(DirectReadPayload(conv.id, me.id, at)))
        call.ok(Unit)
    }
}

/** A frame from an authenticated chat socket: only typing goes from client to server. */
fun onChatFrame(conn: Conn, envelope: SocketEnvelope) {
    if (envelope.type != "dm.typing") return
    val me = conn.userId ?: return
    val payload = runCatching { json.decodeFromJsonElement<ClientTypingPayload>(envelope.payload) }.getOrNull() ?: return
    val conv = synchronized(State) { State.conversations[payload.conversationId] } ?: return
    if (me != conv.a && me != conv.b) return
    State.pushChat(conv.peerOf(me), "dm.typing", json.encodeToJsonElement(DirectTypingPayload(conv.id, me)))
}
