/*
 * Serializable request that identifies a peer by tag or user ID; either field may be omitted and
 * then defaults to null.
 */
package ir.braranix.app.shared.messages

import kotlinx.serialization.Serializable

@Serializable
data class StartConversationRequest(
    val peerTag: String? = null,
    val peerUserId: String? = null
)
