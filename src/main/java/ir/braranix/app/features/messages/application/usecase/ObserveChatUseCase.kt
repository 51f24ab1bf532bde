/*
 * Gives one conversation's cached chat as a Flow and offers two suspend calls, one for the newest
 * messages and one for older history, all through the chat repository.
 */
package ir.braranix.app.features.messages.application.usecase

import androidx.compose.runtime.internal.StabilityInferred

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.messages.domain.local.CachedChat
import ir.braranix.app.features.messages.domain.repository.ChatRepository

import kotlinx.coroutines.flow.Flow

import org.koin.core.annotation.Factory

@StabilityInferred(parameters = 0)
@Factory
class ObserveChatUseCase(
    private val repository: ChatRepository,
) {
    fun observe(conversationId: String): Flow<CachedChat> = repository.observeChat(conversationId)

    suspend fun refreshLatest(conversationId: String): ApiResult<Unit> = repository.refreshLatest(conversationId)

    /**
     * Only the conversation id is passed, so the repository decides which older page to load next.
     */
    suspend fun loadOlder(conversationId: String): ApiResult<Unit> = repository.loadOlder(conversationId)
}
