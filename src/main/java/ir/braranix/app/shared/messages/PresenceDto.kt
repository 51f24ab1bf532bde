/*
 * Serializable presence state: an online flag and an optional last-seen value, null when omitted.
 */
package ir.braranix.app.shared.messages

import kotlinx.serialization.Serializable

@Serializable
data class PresenceDto(
    val online: Boolean,
    val lastSeenAt: Long? = null
)
