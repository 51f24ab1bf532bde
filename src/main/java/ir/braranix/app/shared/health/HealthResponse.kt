package ir.braranix.app.shared.health

import kotlinx.serialization.Serializable

/**
 * Health check response body.
 */
@Serializable
data class HealthResponse(
    val status: String,
    val service: String,
    val protocolVersion: Int,
)
