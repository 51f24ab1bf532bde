package ir.braranix.app.shared.friends

import kotlinx.serialization.Serializable

/**
 * The other user's relationship to the caller.
 */
@Serializable
enum class FriendshipStatus {
    /** No friendship exists between the two users. */
    NONE,

    /** The users are already friends. */
    FRIENDS,

    /** The caller has sent a request that the other user has not answered. */
    REQUEST_SENT,

    /** The other user has sent a request that the caller has not answered. */
    REQUEST_RECEIVED,
}
