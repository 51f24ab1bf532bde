/*
 * Serializable wrapper holding one FriendshipStatus, encoded as an object with a single status
 * field.
 */
package ir.braranix.app.shared.friends

import kotlinx.serialization.Serializable

@Serializable
data class FriendshipStatusResponse(
    val status: FriendshipStatus,
)
