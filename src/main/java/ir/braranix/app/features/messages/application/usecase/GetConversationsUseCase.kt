/*
 * Gives the conversation list as a Flow from the chat repository, with a separate suspend call
 * that asks the repository to refresh that list.
 */
package ir.braranix.app.features.messages.application.usecase

import androidx.compose.runtime.internal.StabilityInferred

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.messages.domain.repository.ChatRepository
import ir.braranix.app.shared.messages.ConversationDto

import kotlinx.coroutines.flow.Flow

import org.koin.core.annotation.Factory

@StabilityInferred(parameters = 0)
@Factory
class GetConversationsUseCase(
    private val repository: ChatRepository,
) {
    fun observe(): Flow<List<ConversationDto>> = repository.observeConversations()

    /**
     * The result carries only Unit, so refreshed conversations reach callers through the observe
     * flow and not through this return value.
     */
    suspend fun refresh(): ApiResult<Unit> = repository.refreshConversations()
}
