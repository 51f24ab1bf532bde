package ir.braranix.app.shared.rooms

import kotlinx.serialization.Serializable

/**
 * The list of rooms for the game identified by [gameId].
 */
@Serializable
data class RoomsListUpdatePayload(
    val gameId: String,
    val rooms: List<RoomSummaryDto>,
)
