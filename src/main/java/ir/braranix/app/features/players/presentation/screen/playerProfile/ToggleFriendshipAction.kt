/*
 * Performs the friendship step that matches the status captured at construction: send a request,
 * accept one, or remove a request or friend. On success it writes the resulting status to
 * friendship, and a non-null failure message is shown in a snackbar. Since currentFriendship is a
 * fixed val, an instance always acts on the status it was built with, not on later values of
 * friendship.
 */
package ir.braranix.app.features.players.presentation.screen.playerProfile

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.friends.application.ManageFriendshipUseCase
import ir.braranix.app.features.safety.application.failureMessage
import ir.braranix.app.features.subscription.application.SubscriptionManager
import ir.braranix.app.shared.friends.FriendshipStatus

internal class ToggleFriendshipAction(
    private val currentFriendship: FriendshipStatus,
    private val subscriptionManager: SubscriptionManager,
    private val manageFriendship: ManageFriendshipUseCase,
    private val screen: PlayerProfileScreen,
    private val snackbarHostState: SnackbarHostState,
    private val friendship: MutableState<FriendshipStatus>,
) {
    suspend operator fun invoke() {
        // Used as an expression, this when must cover every FriendshipStatus value.
        val error = when (currentFriendship) {
            FriendshipStatus.NONE -> {
                // Sending a friend request needs a subscription; without one, prompt for premium instead.
                if (subscriptionManager.isLocked) {
                    subscriptionManager.promptPremium("برای فرستادن درخواست دوستی اشتراک لازم است. قبول کردن درخواست‌ها رایگان است.")
                    // Returning here skips the snackbar and leaves friendship unchanged.
                    return
                }
                // Only this branch takes the new status from the response data; the others set a
                // fixed status.
                manageFriendship.sendRequest(screen.playerId)
                    .also { if (it is ApiResult.Success) friendship.value = it.data }.failureMessage()
            }
            FriendshipStatus.REQUEST_RECEIVED ->
                manageFriendship.accept(screen.playerId)
                    .also { if (it is ApiResult.Success) friendship.value = FriendshipStatus.FRIENDS }.failureMessage()
            // Cancelling a sent request and unfriending both use remove, and both end at NONE.
            FriendshipStatus.REQUEST_SENT, FriendshipStatus.FRIENDS ->
                manageFriendship.remove(screen.playerId)
                    .also { if (it is ApiResult.Success) friendship.value = FriendshipStatus.NONE }.failureMessage()
        }
        // The call suspends until the snackbar is dismissed.
        if (error != null) snackbarHostState.showSnackbar(error)
    }
}
