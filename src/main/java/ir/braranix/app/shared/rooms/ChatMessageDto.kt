/*
 * Holds one chat message with its sender details and send time, serializable with kotlinx.
 */
package ir.braranix.app.shared.rooms

import kotlinx.serialization.Serializable

@Serializable
data class ChatMessageDto(
    val id: String,
    val senderId: String,
    val senderName: String,
    val text: String,
    val sentAt: Long,
    val avatarId: String = "",
)
