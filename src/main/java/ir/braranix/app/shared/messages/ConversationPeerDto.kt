/*
 * Serializable peer record; all four string fields lack defaults, so decoding requires each one.
 */
package ir.braranix.app.shared.messages

import kotlinx.serialization.Serializable

@Serializable
data class ConversationPeerDto(
    val userId: String,
    val displayName: String,
    val avatarId: String,
    val tag: String,
)
