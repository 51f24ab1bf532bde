package ir.braranix.app.features.profile.application.usecase

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.profile.domain.repository.ProfileRepository
import ir.braranix.app.shared.users.MeResponse

import org.koin.core.annotation.Factory

/**
 * Updates the current user's display name and/or avatar through the profile repository.
 */
@Factory
class UpdateMeUseCase(
    private val repository: ProfileRepository,
) {
    /**
     * Both arguments may be null and are forwarded as they are, so the repository decides what a
     * null field means.
     */
    suspend fun execute(displayName: String?, avatarId: String?): ApiResult<MeResponse> =
        repository.updateMe(displayName, avatarId)
}
