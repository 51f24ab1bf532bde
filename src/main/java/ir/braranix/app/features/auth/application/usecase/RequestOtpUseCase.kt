/*
 * Hands an OTP request for a phone number to the auth repository and returns its result as is,
 * with no validation here.
 */
package ir.braranix.app.features.auth.application.usecase

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.auth.domain.repository.AuthRepository
import ir.braranix.app.shared.auth.OtpRequestResponse
import org.koin.core.annotation.Factory

@Factory
class RequestOtpUseCase(private val repository: AuthRepository) {
    suspend fun execute(phone: String): ApiResult<OtpRequestResponse> = repository.requestOtp(phone)
}
