/*
 * Serializable request body pairing a device token with a platform string.
 */
package ir.braranix.app.shared.devices

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails when either is absent.
 */
@Serializable
data class RegisterDeviceRequest(val token: String, val platform: String)
