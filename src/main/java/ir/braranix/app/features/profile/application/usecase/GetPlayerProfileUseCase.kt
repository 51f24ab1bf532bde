/*
 * Fetches another player's public profile by delegating straight to the profile repository; Koin's
 * factory annotation gives each injection a new instance.
 */
package ir.braranix.app.features.profile.application.usecase

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.profile.domain.repository.ProfileRepository
import ir.braranix.app.shared.users.PublicProfileResponse

import org.koin.core.annotation.Factory

/**
 * Loads another player's public profile from the profile repository.
 */
@Factory
class GetPlayerProfileUseCase(
    private val repository: ProfileRepository,
) {
    /**
     * The repository's ApiResult is returned unchanged, whether success or failure.
     */
    suspend fun execute(userId: String): ApiResult<PublicProfileResponse> = repository.getPlayer(userId)
}
