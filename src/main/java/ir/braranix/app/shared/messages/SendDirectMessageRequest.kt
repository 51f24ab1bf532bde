/*
 * Serializable request holding a direct message's text and a caller-supplied client identifier.
 */
package ir.braranix.app.shared.messages

import kotlinx.serialization.Serializable

@Serializable
data class SendDirectMessageRequest(
    val text: String,
    val clientId: String
)
