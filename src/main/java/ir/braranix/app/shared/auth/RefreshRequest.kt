/*
 * Serializable request body that carries a single refresh token.
 */
package ir.braranix.app.shared.auth

import kotlinx.serialization.Serializable

@Serializable
data class RefreshRequest(val refreshToken: String)
