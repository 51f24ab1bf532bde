/*
 * Serializable error with a code and message; roomId defaults to null when absent.
 */
package ir.braranix.app.core.realtime

import kotlinx.serialization.Serializable

@Serializable
data class ErrorPayload(
    val code: String,
    val messageFa: String,
    val roomId: String? = null,
)
