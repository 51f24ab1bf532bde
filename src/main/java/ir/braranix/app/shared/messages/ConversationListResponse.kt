/*
 * Serializable response body that wraps the conversation list under a single conversations field.
 */
package ir.braranix.app.shared.messages

import kotlinx.serialization.Serializable

@Serializable
data class ConversationListResponse(
    val conversations: List<ConversationDto>,
)
