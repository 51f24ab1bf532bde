/*
 * Passes a phone number and its code, in that order, to the repository's verifyOtp and returns the
 * ApiResult without inspecting or mapping it.
 */
package ir.braranix.app.features.auth.application.usecase

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.auth.domain.repository.AuthRepository
import ir.braranix.app.shared.auth.OtpVerifyResponse
import org.koin.core.annotation.Factory

@Factory
class VerifyOtpUseCase(private val repository: AuthRepository) {
    suspend fun execute(phone: String, code: String): ApiResult<OtpVerifyResponse> =
        repository.verifyOtp(phone, code)
}
