/*
 * Serializable wrapper carrying one token string for kotlinx.serialization.
 */
package ir.braranix.app.core.realtime

import kotlinx.serialization.Serializable

@Serializable
data class AuthPayload(
    val token: String,
)
