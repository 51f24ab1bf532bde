/*
 * Serializable payload pairing a phone and code with the device identifier, app version and
 * platform strings.
 */
package ir.braranix.app.shared.auth

import kotlinx.serialization.Serializable

@Serializable
data class OtpVerifyRequest(
    val phone: String,
    val code: String,
    val deviceId: String,
    val appVersion: String,
    val platform: String,
)
