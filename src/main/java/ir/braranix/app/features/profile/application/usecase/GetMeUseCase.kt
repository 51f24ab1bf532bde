package ir.braranix.app.features.profile.application.usecase

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.profile.domain.repository.ProfileRepository
import ir.braranix.app.shared.users.MeResponse

import org.koin.core.annotation.Factory

/**
 * Loads the current user's profile from the profile repository.
 */
@Factory
class GetMeUseCase(
    private val repository: ProfileRepository,
) {
    /**
     * Nothing is cached here, so each call goes to the repository and returns its result
     * unchanged.
     */
    suspend fun execute(): ApiResult<MeResponse> = repository.getMe()
}
