/*
 * Wraps a list of FriendDto entries in one serializable object.
 */
package ir.braranix.app.shared.friends

import kotlinx.serialization.Serializable

/**
 * Encodes as an object holding a single friends list property.
 */
@Serializable
data class FriendsResponse(
    val friends: List<FriendDto>,
)
