/*
 * A kotlinx-serializable record of one direct message, with its ids, text, clientId and Long send
 * time.
 */
package ir.braranix.app.shared.messages

import kotlinx.serialization.Serializable

@Serializable
data class DirectMessageDto(
    val id: String,
    val conversationId: String,
    val senderId: String,
    val text: String,
    val clientId: String,
    val sentAt: Long
)
