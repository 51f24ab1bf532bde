/*
 * Fetches the current user's blocked list and sets isBlocked to whether any entry's userId matches
 * screen.playerId.
 */
package ir.braranix.app.features.players.presentation.screen.playerProfile

import androidx.compose.runtime.MutableState
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.safety.application.GetBlockedUsersUseCase

internal class CheckBlockedAction(
    private val getBlockedUsers: GetBlockedUsersUseCase,
    private val screen: PlayerProfileScreen,
    private val isBlocked: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        val res = getBlockedUsers.execute()
        if (res is ApiResult.Success) {
            // A failure or null data leaves isBlocked as it was, while an empty list sets it to
            // false.
            res.data?.let { list -> isBlocked.value = list.any { it.userId == screen.playerId } }
        }
    }
}
