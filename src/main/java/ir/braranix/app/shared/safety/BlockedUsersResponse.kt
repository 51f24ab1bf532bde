package ir.braranix.app.shared.safety

import kotlinx.serialization.Serializable

/**
 * List of users the current user has blocked.
 */
@Serializable
data class BlockedUsersResponse(
    val users: List<BlockedUserDto>,
)
