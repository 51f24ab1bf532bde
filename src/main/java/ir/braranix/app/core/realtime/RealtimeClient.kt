package ir.braranix.app.core.realtime

import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.rooms.ChatMessageDto
import ir.braranix.app.shared.rooms.RoomStateDto
import ir.braranix.app.shared.rooms.RoomSummaryDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The realtime link to the server: lobby lists, room control, room chat and
 * game messages.
 */
interface RealtimeClient {

    /** Live lobby list for [gameId]. */
    fun subscribeToRoomsList(gameId: String): Flow<List<RoomSummaryDto>>

    /** Opens the realtime connection. */
    fun connect()

    /** Closes the realtime connection. */
    fun disconnect()

    /**
     * Joins either by room id or by code; both default to null, and the outcome is returned as a
     * Result.
     */
    suspend fun joinRoom(roomId: String? = null, code: String? = null): Result<RoomStateDto>

    fun roomState(roomId: String): Flow<RoomStateDto>

    /**
     * Each emission only signals that the room started and carries no data.
     */
    fun roomStarted(roomId: String): Flow<Unit>

    suspend fun leaveRoom(roomId: String): Result<Unit>

    /** Asks the server to begin [roomId]'s game. */
    suspend fun startRoom(roomId: String): Result<Unit>

    fun chatMessages(roomId: String): Flow<ChatMessageDto>

    /**
     * Unlike joinRoom and leaveRoom, this returns no Result; presetId defaults to null.
     */
    suspend fun sendChat(roomId: String, text: String, presetId: String? = null)

    /** Server → client game messages for [roomId]. */
    fun gameMessages(roomId: String): Flow<GameServerMessage>

    /** Sends [command] to the server for [roomId]'s game. */
    suspend fun sendGameCommand(roomId: String, command: Command)

    /** See [ConnectionState]. */
    val connectionState: StateFlow<ConnectionState>
}
