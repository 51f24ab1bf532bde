/*
 * Fetches presence for one conversation from the chat repository and returns its ApiResult as is,
 * so callers handle success and failure themselves.
 */
package ir.braranix.app.features.messages.application.usecase

import androidx.compose.runtime.internal.StabilityInferred

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.messages.domain.repository.ChatRepository
import ir.braranix.app.shared.messages.PresenceDto

import org.koin.core.annotation.Factory

@StabilityInferred(parameters = 0)
@Factory
class GetPresenceUseCase(
    private val repository: ChatRepository,
) {
    suspend fun execute(conversationId: String): ApiResult<PresenceDto> = repository.presence(conversationId)
}
