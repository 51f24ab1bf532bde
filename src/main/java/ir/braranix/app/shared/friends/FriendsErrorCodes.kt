package ir.braranix.app.shared.friends

/**
 * Every code is prefixed "friends."; NOT_FOUND's string names a request, not a friend.
 */
object FriendsErrorCodes {
    /** Trying to send a friend request to your own account. */
    const val CANNOT_FRIEND_SELF = "friends.cannot_friend_self"

    /** A block exists between the users. */
    const val BLOCKED = "friends.blocked"

    /** The friend request could not be found. */
    const val NOT_FOUND = "friends.request_not_found"
}
