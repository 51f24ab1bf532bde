/*
 * Carries outgoing chat input as text and an optional presetId, each defaulted when omitted.
 */
package ir.braranix.app.shared.rooms

import kotlinx.serialization.Serializable

@Serializable
data class ChatSendPayload(
    val text: String = "",
    val presetId: String? = null,
)
