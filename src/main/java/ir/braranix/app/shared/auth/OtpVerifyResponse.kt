package ir.braranix.app.shared.auth

import ir.braranix.app.shared.users.MeResponse
import kotlinx.serialization.Serializable

/**
 * A new user gets the tokens too, but they are stored only after first-time setup.
 */
@Serializable
data class OtpVerifyResponse(
    val accessToken: String,
    val refreshToken: String,
    val user: MeResponse,
    val isNewUser: Boolean,
)
