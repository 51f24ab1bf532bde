package ir.braranix.app.features.players.presentation.screen.playerProfile

import androidx.compose.runtime.MutableState
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.friends.application.GetFriendshipStatusUseCase
import ir.braranix.app.shared.friends.FriendshipStatus

internal class LoadFriendshipAction(
    private val getFriendshipStatus: GetFriendshipStatusUseCase,
    private val screen: PlayerProfileScreen,
    private val friendship: MutableState<FriendshipStatus>,
) {
    /**
     * Only a success writes friendship; on failure it keeps its earlier value, NONE if never
     * loaded, and no error is shown.
     */
    suspend operator fun invoke() {
        (getFriendshipStatus.execute(screen.playerId) as? ApiResult.Success)?.let { friendship.value = it.data }
    }
}
