/*
 * Defines the string constants for every socket message kind, grouped by family: infrastructure,
 * acknowledgement, room subscription, room events, game, and chat or social. The values are plain
 * dotted strings with no versioning or validation attached, and SocketEnvelope carries one of them
 * in its type field.
 */
package ir.braranix.app.shared.socket

// All message type string constants.
object SocketMessageType {
    // Infrastructure
    const val ECHO = "echo"
    const val AUTH = "auth"
    const val AUTH_OK = "auth.ok"
    const val PING = "ping"
    const val PONG = "pong"
    const val ERROR = "error"

    // ACK
    const val ACK = "ack"

    // Room subscription
    const val ROOM_SUBSCRIBE = "room.subscribe"
    const val ROOM_UNSUBSCRIBE = "room.unsubscribe"
    /**
     * Begins with "rooms.", not "room.", so "rooms.list.update".startsWith("room.") is false and a
     * prefix match on room events would not catch it.
     */
    const val ROOMS_LIST_UPDATE = "rooms.list.update"

    // Room events
    const val ROOM_JOIN = "room.join"
    const val ROOM_LEAVE = "room.leave"
    const val ROOM_STATE = "room.state"
    const val ROOM_PLAYER_JOINED = "room.player_joined"
    const val ROOM_PLAYER_LEFT = "room.player_left"
    const val ROOM_OWNER_CHANGED = "room.owner_changed"
    const val ROOM_START = "room.start"
    const val ROOM_STARTED = "room.started"

    // Game
    const val GAME_COMMAND = "game.command"
    const val GAME_EVENTS = "game.events"
    const val GAME_SNAPSHOT = "game.snapshot"

    // Chat / social
    const val CHAT_SEND = "chat.send"
    const val CHAT_MESSAGE = "chat.message"
    const val DM_MESSAGE = "dm.message"
    const val DM_READ = "dm.read"
    const val DM_TYPING = "dm.typing"
    const val FRIEND_REQUEST = "friend.request"
    const val FRIEND_ACCEPTED = "friend.accepted"
}
