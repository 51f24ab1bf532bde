/*
 * Serializable page of direct messages whose optional fields default to null or false, so input
 * that omits them still decodes.
 */
package ir.braranix.app.shared.messages

import kotlinx.serialization.Serializable

@Serializable
data class MessagePageResponse(
    val messages: List<DirectMessageDto>,
    val nextCursor: String? = null,
    val peerReadAt: Long? = null,
    val blockedByMe: Boolean = false,
)
