/*
 * Serializable payload naming the game id and visibility for a new room.
 */
package ir.braranix.app.shared.rooms

import kotlinx.serialization.Serializable

@Serializable
data class CreateRoomRequest(
    val gameId: String,
    val visibility: RoomVisibility
)
