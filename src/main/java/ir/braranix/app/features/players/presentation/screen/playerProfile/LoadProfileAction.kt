/*
 * Loads the public profile for screen.playerId into profile, or a failure message into loadError,
 * and the screen reads both states.
 */
package ir.braranix.app.features.players.presentation.screen.playerProfile

import androidx.compose.runtime.MutableState
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.profile.application.usecase.GetPlayerProfileUseCase
import ir.braranix.app.features.safety.application.failureMessage
import ir.braranix.app.shared.users.PublicProfileResponse

internal class LoadProfileAction(
    private val getPlayerProfile: GetPlayerProfileUseCase,
    private val screen: PlayerProfileScreen,
    private val loadError: MutableState<String?>,
    private val profile: MutableState<PublicProfileResponse?>,
) {
    suspend operator fun invoke() {
        // Clearing the error first hides an old message while a retry is in flight.
        loadError.value = null
        val result = getPlayerProfile.execute(screen.playerId)
        // On failure profile keeps its earlier value, so a failed reload can show the last loaded
        // profile next to the error.
        if (result is ApiResult.Success) profile.value = result.data
        else loadError.value = result.failureMessage()
    }
}
