package ir.braranix.app.features.players.presentation.screen.playerProfile

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import ir.braranix.app.features.safety.application.BlockUserUseCase
import ir.braranix.app.features.safety.application.failureMessage
import ir.braranix.app.shared.friends.FriendshipStatus

/**
 * Blocks the player, or unblocks them if they are already blocked. Local state changes only when the
 * call succeeds; a block also resets the friendship. A snackbar reports the error or the new state.
 */
internal suspend fun PlayerProfileScreen.toggleBlockUser(
    blockUser: BlockUserUseCase,
    snackbarHostState: SnackbarHostState,
    isBlocked: MutableState<Boolean>,
    friendship: MutableState<FriendshipStatus>,
) {
    // Chooses the call from the state before it changes: a blocked player is unblocked, any other
    // player is blocked.
    val result = if (isBlocked.value) blockUser.unblock(playerId) else blockUser.block(playerId)
    val err = result.failureMessage()
    if (err == null) {
        isBlocked.value = !isBlocked.value
        // Read after the flip, so the friendship is cleared only by a successful block, never by
        // an unblock.
        if (isBlocked.value) friendship.value = FriendshipStatus.NONE
    }
    snackbarHostState.showSnackbar(
        err ?: if (isBlocked.value) "بازیکن مسدود شد" else "رفع مسدودیت شد",
    )
}
