/*
 * Carries one player's seat, identity, owner flag and connection state. The avatarUrl field may be
 * left out when decoding, and it then defaults to null.
 */
package ir.braranix.app.shared.rooms

import kotlinx.serialization.Serializable

@Serializable
data class RoomPlayerDto(
    val seat: Int,
    val userId: String,
    val displayName: String,
    val avatarUrl: String? = null,
    val isOwner: Boolean,
    val isConnected: Boolean
)
