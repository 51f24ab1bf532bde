/*
 * Serializable join request holding an optional room id and code.
 */
package ir.braranix.app.core.realtime

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so decoding accepts missing keys.
 */
@Serializable
data class JoinPayload(
    val roomId: String? = null,
    val code: String? = null
)
