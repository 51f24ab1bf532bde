/*
 * Fetches the blocked-users list by handing the call straight to the safety repository, returning
 * its ApiResult without mapping or caching.
 */
package ir.braranix.app.features.safety.application

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.safety.domain.SafetyRepository
import ir.braranix.app.shared.safety.BlockedUserDto
import org.koin.core.annotation.Factory

@Factory
public class GetBlockedUsersUseCase(private val repository: SafetyRepository) {
    public suspend fun execute(): ApiResult<List<BlockedUserDto>> = repository.blockedUsers()
}
