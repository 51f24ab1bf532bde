/*
 * Blocks or unblocks the peer through the use case and shows the failure message as a toast on
 * error. Only when the call succeeds does it update the conversation's blocked flag, set
 * friendship to NONE when blocking, and show a confirmation toast.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

import ir.braranix.app.features.safety.application.failureMessage
import ir.braranix.app.shared.friends.FriendshipStatus

internal suspend fun PrivateChatScreenViewModel.applyBlockedState(
    blocked: Boolean,
    peer: String,
    conversation: String
) {
    val result = if (blocked) blockUserUseCase.block(peer) else blockUserUseCase.unblock(peer)
    val error = result.failureMessage()
    if (error != null) {
        toast(error)
        return
    }
    updatePeerBlockedUseCase.execute(conversation, blocked)
    // Unblocking leaves the friendship status as it was.
    if (blocked) setState { withFriendshipNone() }
    toast(if (blocked) "کاربر مسدود شد" else "مسدودیت برداشته شد")
}

private fun PrivateChatContract.State.withFriendshipNone() =
    copy(
        friendship = FriendshipStatus.NONE
    )
