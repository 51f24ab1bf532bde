/*
 * Holds a conversation identifier string in a serializable data class that compares by content.
 */
package ir.braranix.app.shared.messages

import kotlinx.serialization.Serializable

@Serializable
data class ClientTypingPayload(val conversationId: String)
