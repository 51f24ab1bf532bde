/*
 * Looks up the current friendship status with one user by delegating to
 * FriendsRepository.statusWith and returning its ApiResult unchanged to the caller.
 */
package ir.braranix.app.features.friends.application

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.friends.domain.FriendsRepository
import ir.braranix.app.shared.friends.FriendshipStatus
import org.koin.core.annotation.Factory

@Factory
class GetFriendshipStatusUseCase(private val repository: FriendsRepository) {
    suspend fun execute(userId: String): ApiResult<FriendshipStatus> = repository.statusWith(userId)
}
