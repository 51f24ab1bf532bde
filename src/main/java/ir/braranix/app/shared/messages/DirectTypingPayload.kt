/*
 * Serializable payload that pairs a conversation ID with a user ID for kotlinx.serialization.
 */
package ir.braranix.app.shared.messages

import kotlinx.serialization.Serializable

@Serializable
data class DirectTypingPayload(
    val conversationId: String,
    val userId: String,
)
