package ir.braranix.app.features.profile.application.usecase

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.profile.domain.repository.ProfileRepository
import ir.braranix.app.shared.users.AvatarListResponse

import org.koin.core.annotation.Factory

/**
 * Loads the list of available avatars from the profile repository.
 */
@Factory
class GetAvatarsUseCase(
    private val repository: ProfileRepository,
) {
    /**
     * Delegates directly, so the repository's ApiResult, success or failure, reaches the caller
     * unchanged.
     */
    suspend fun execute(): ApiResult<AvatarListResponse> = repository.getAvatars()
}
