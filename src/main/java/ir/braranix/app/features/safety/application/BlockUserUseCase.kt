/*
 * Thin use case that passes block and unblock requests for a user id to the safety repository and
 * returns its result unchanged.
 */
package ir.braranix.app.features.safety.application

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.safety.domain.SafetyRepository
import org.koin.core.annotation.Factory

@Factory
public class BlockUserUseCase(private val repository: SafetyRepository) {
    public suspend fun block(userId: String): ApiResult<Unit> = repository.block(userId)
    public suspend fun unblock(userId: String): ApiResult<Unit> = repository.unblock(userId)
}
