/*
 * Serializable payload carrying two second counts: one for when resending is allowed, one for when
 * the code expires.
 */
package ir.braranix.app.shared.auth

import kotlinx.serialization.Serializable

@Serializable
data class OtpRequestResponse(
    val resendAvailableInSeconds: Int,
    val codeExpiresInSeconds: Int,
)
