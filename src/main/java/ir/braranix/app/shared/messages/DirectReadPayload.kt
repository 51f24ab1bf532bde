package ir.braranix.app.shared.messages

import kotlinx.serialization.Serializable

/**
 * Carries only metadata (who read which conversation, when), never any message content.
 */
@Serializable
data class DirectReadPayload(
    val conversationId: String,
    val readerId: String,
    val readAt: Long,
)
