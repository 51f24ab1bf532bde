/*
 * Groups the friendship-changing actions. Each passes the target userId to FriendsRepository and
 * returns the repository's ApiResult as it is.
 */
package ir.braranix.app.features.friends.application

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.friends.domain.FriendsRepository
import ir.braranix.app.shared.friends.FriendshipStatus
import org.koin.core.annotation.Factory

@Factory
class ManageFriendshipUseCase(private val repository: FriendsRepository) {
    /**
     * Unlike accept and remove, this returns the resulting FriendshipStatus instead of Unit, so
     * callers get the new state in the same result.
     */
    suspend fun sendRequest(userId: String): ApiResult<FriendshipStatus> = repository.sendRequest(userId)
    suspend fun accept(userId: String): ApiResult<Unit> = repository.accept(userId)
    suspend fun remove(userId: String): ApiResult<Unit> = repository.remove(userId)
}
