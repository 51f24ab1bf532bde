/*
 * Kotlinx-serializable logout request body holding only a refresh token string.
 */
package ir.braranix.app.shared.auth

import kotlinx.serialization.Serializable

@Serializable
data class LogoutRequest(val refreshToken: String)
