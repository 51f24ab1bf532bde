/*
 * Kotlinx-serializable body for requesting an OTP, holding only a phone string.
 */
package ir.braranix.app.shared.auth

import kotlinx.serialization.Serializable

@Serializable
data class OtpRequestRequest(val phone: String)
