/*
 * Holds a single token string in a serializable data class that compares by content.
 */
package ir.braranix.app.shared.messages

import kotlinx.serialization.Serializable

@Serializable
data class ChatSocketAuthPayload(val token: String)
