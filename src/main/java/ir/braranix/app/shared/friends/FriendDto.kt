package ir.braranix.app.shared.friends

import kotlinx.serialization.Serializable

/** A friend as seen over the wire. */
@Serializable
data class FriendDto(
    val userId: String,
    val displayName: String,
    val avatarId: String,
    val tag: String,
    val since: Long,
)
