package ir.braranix.app.features.messages.application.usecase

import androidx.compose.runtime.internal.StabilityInferred

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.messages.domain.repository.ChatRepository
import ir.braranix.app.features.profile.application.usecase.GetMeUseCase
import ir.braranix.app.shared.users.MeResponse

import org.koin.core.annotation.Factory

/**
 * ownerId چت را از کاربر فعلی تعیین می‌کند؛ اگر کاربر فعلی در دسترس نباشد،
 * ownerId موجود در Repository برگردانده می‌شود.
 */
@StabilityInferred(parameters = 0)
@Factory
class BindChatOwnerUseCase(
    private val getMeUseCase: GetMeUseCase,
    private val repository: ChatRepository,
) {
    /** owner جاری را برمی‌گرداند و زمینه را bind می‌کند. */
    suspend fun execute(): String? {
        // Any non-Success ApiResult, not only a missing body, counts as having no current user.
        val me: MeResponse? = (getMeUseCase.execute() as? ApiResult.Success)?.data
        // Falls back without calling bindOwner, so the repository keeps its earlier owner.
        if (me == null) return repository.ownerId()
        // Binds before returning, so the returned id is already the repository's owner.
        repository.bindOwner(me.id)
        return me.id
    }
}
