package ir.braranix.app.shared.safety

import kotlinx.serialization.Serializable

/**
 * A blocked user's id and display fields, with the time the block was made.
 */
@Serializable
data class BlockedUserDto(
    val userId: String,
    val displayName: String,
    val avatarId: String,
    val tag: String,
    val blockedAt: Long,
)
