/*
 * Gives callers the friend list and pending friend requests by passing each call to the injected
 * FriendsRepository. Koin builds a new instance for each injection.
 */
package ir.braranix.app.features.friends.application

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.friends.domain.FriendsRepository
import ir.braranix.app.shared.friends.FriendDto
import ir.braranix.app.shared.friends.FriendRequestsResponse
import org.koin.core.annotation.Factory

@Factory
class GetFriendsUseCase(private val repository: FriendsRepository) {
    /**
     * A null query is passed through unchanged, so the repository decides what no filter means.
     */
    suspend fun friends(query: String? = null): ApiResult<List<FriendDto>> = repository.friends(query)
    suspend fun requests(): ApiResult<FriendRequestsResponse> = repository.requests()
}
