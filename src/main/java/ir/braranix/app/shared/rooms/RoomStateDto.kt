/*
 * Pairs one room's summary with its player list as a single kotlinx-serializable snapshot.
 */
package ir.braranix.app.shared.rooms

import kotlinx.serialization.Serializable

@Serializable
data class RoomStateDto(
    val room: RoomSummaryDto,
    val players: List<RoomPlayerDto>,
)
