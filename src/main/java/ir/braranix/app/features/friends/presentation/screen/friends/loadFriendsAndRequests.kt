/*
 * Fetches the friend list and then the pending requests, writes each successful result into its
 * Compose state, and keeps at most one error message.
 */
package ir.braranix.app.features.friends.presentation.screen.friends

import androidx.compose.runtime.MutableState
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.friends.application.GetFriendsUseCase
import ir.braranix.app.features.safety.application.failureMessage
import ir.braranix.app.shared.friends.FriendDto
import ir.braranix.app.shared.friends.FriendRequestsResponse

internal suspend fun loadFriendsAndRequests(
    getFriends: GetFriendsUseCase,
    errorState: MutableState<String?>,
    friendsState: MutableState<List<FriendDto>?>,
    requestsState: MutableState<FriendRequestsResponse?>,
) {
    // Clears any earlier error so that a fully successful reload leaves no message behind.
    errorState.value = null
    val friendsResult = getFriends.friends()
    // Runs after the friends call whatever that call's result was, so a friends failure does not
    // stop the requests from loading.
    val requestsResult = getFriends.requests()
    if (friendsResult is ApiResult.Success) {
        friendsState.value = friendsResult.data
    } else {
        errorState.value = friendsResult.failureMessage()
    }
    if (requestsResult is ApiResult.Success) {
        requestsState.value = requestsResult.data
    } else if (errorState.value == null) {
        errorState.value = requestsResult.failureMessage()
    }
}
