/*
 * Defines the friends data contract that the use cases call: listing friends, listing requests,
 * checking status, and changing a friendship. Every call is suspending and reports its outcome as
 * an ApiResult.
 */
package ir.braranix.app.features.friends.domain

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.shared.friends.FriendDto
import ir.braranix.app.shared.friends.FriendRequestsResponse
import ir.braranix.app.shared.friends.FriendshipStatus

interface FriendsRepository {
    /**
     * The query defaults to null, but GetFriendsUseCase always passes its own value explicitly.
     */
    suspend fun friends(query: String? = null): ApiResult<List<FriendDto>>
    suspend fun requests(): ApiResult<FriendRequestsResponse>
    suspend fun statusWith(userId: String): ApiResult<FriendshipStatus>
    suspend fun sendRequest(userId: String): ApiResult<FriendshipStatus>
    suspend fun accept(userId: String): ApiResult<Unit>
    suspend fun remove(userId: String): ApiResult<Unit>
}
