/*
 * Describes one room as a serializable snapshot of owner details, status, player limits and
 * current player count.
 */
package ir.braranix.app.shared.rooms

import kotlinx.serialization.Serializable

/**
 * Only ownerAvatarUrl has a default, so decoding needs every other field present.
 */
@Serializable
public data class RoomSummaryDto(
    val id: String,
    val gameId: String,
    val code: String,
    val visibility: RoomVisibility,
    val ownerId: String,
    val ownerName: String,
    val ownerAvatarUrl: String? = null,
    val status: RoomStatus,
    val minPlayers: Int,
    val maxPlayers: Int,
    val playerCount: Int,
    val createdAt: Long,
)
