/*
 * Advances the friendship with pk by one step chosen from current, then reports the outcome
 * through a toast and, when a new status is known, setState.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.safety.application.failureMessage
import ir.braranix.app.shared.friends.FriendshipStatus

internal suspend fun PrivateChatScreenViewModel.runFriendAction(current: FriendshipStatus, pk: String) {
    val (result, next) = when (current) {
        FriendshipStatus.NONE -> {
            val r = manageFriendshipUseCase.sendRequest(pk)
            // The new status is only known when the request succeeded
            r to ((r as? ApiResult.Success)?.data as FriendshipStatus?)
        }
        FriendshipStatus.REQUEST_RECEIVED ->
            manageFriendshipUseCase.accept(pk) to FriendshipStatus.FRIENDS
        // An outgoing request and an existing friendship are both undone by remove, which lands on
        // NONE.
        FriendshipStatus.REQUEST_SENT,
        FriendshipStatus.FRIENDS ->
            manageFriendshipUseCase.remove(pk) to FriendshipStatus.NONE
    }
    // Returning here skips setState, so a failed call never changes the stored friendship.
    result.failureMessage()?.let { toast(it); return }
    if (next != null) setState { copy(friendship = next) }
    // Any other next, such as NONE after remove or null from a send without a status, gets the
    // generic message.
    toast(when (next) {
        FriendshipStatus.REQUEST_SENT -> "درخواست دوستی ارسال شد"
        FriendshipStatus.FRIENDS -> "اکنون دوست هستید"
        else -> "انجام شد"
    })
}
