package ir.braranix.app.shared.auth

import kotlinx.serialization.Serializable

/**
 * A rotated pair: both tokens replace the stored ones.
 */
@Serializable
data class RefreshResponse(
    val accessToken: String,
    val refreshToken: String,
)
