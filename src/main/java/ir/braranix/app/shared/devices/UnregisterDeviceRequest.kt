/*
 * Serializable request body holding only a device token string.
 */
package ir.braranix.app.shared.devices

import kotlinx.serialization.Serializable

/**
 * Token has no default, so decoding input without it fails.
 */
@Serializable
data class UnregisterDeviceRequest(val token: String)
