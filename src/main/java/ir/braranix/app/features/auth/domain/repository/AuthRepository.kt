/*
 * Declares the phone and one-time-code sign-in contract: request a code, verify it for tokens,
 * then refresh or log out with the refresh token; each call suspends and returns an ApiResult.
 */
package ir.braranix.app.features.auth.domain.repository

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.shared.auth.OtpRequestResponse
import ir.braranix.app.shared.auth.OtpVerifyResponse
import ir.braranix.app.shared.auth.RefreshResponse

interface AuthRepository {
    suspend fun requestOtp(phone: String): ApiResult<OtpRequestResponse>

    suspend fun verifyOtp(phone: String, code: String): ApiResult<OtpVerifyResponse>

    suspend fun refresh(refreshToken: String): ApiResult<RefreshResponse>

    suspend fun logout(refreshToken: String): ApiResult<Unit>
}
