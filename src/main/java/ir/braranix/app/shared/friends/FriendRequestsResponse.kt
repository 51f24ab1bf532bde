package ir.braranix.app.shared.friends

import kotlinx.serialization.Serializable

/** Pending friend requests, split into incoming and outgoing. */
@Serializable
data class FriendRequestsResponse(
    val incoming: List<FriendDto>,
    val outgoing: List<FriendDto>,
)
