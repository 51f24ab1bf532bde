/*
 * Opens a conversation with a peer, named by tag or user id, through the chat repository and
 * returns the conversation inside an ApiResult.
 */
package ir.braranix.app.features.messages.application.usecase

import androidx.compose.runtime.internal.StabilityInferred

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.messages.domain.repository.ChatRepository
import ir.braranix.app.shared.messages.ConversationDto

import org.koin.core.annotation.Factory

@StabilityInferred(parameters = 0)
@Factory
class StartConversationUseCase(
    private val repository: ChatRepository,
) {
    /**
     * Both ids are nullable and passed on unchanged, so the repository decides what happens when
     * both or neither are given.
     */
    suspend fun execute(
        peerTag: String?,
        peerUserId: String?,
    ): ApiResult<ConversationDto> = repository.startConversation(peerTag, peerUserId)
}
