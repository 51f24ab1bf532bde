/*
 * Suspending store for one access and refresh token pair, clearable together.
 */
package ir.braranix.app.features.auth.data

interface TokenStorage {
    suspend fun saveTokens(accessToken: String, refreshToken: String)
    suspend fun getAccessToken(): String?
    suspend fun getRefreshToken(): String?
    suspend fun clear()
}
