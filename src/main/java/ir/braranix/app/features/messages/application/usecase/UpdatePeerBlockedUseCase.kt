/*
 * Sets or clears the blocked flag for a conversation's peer by handing the conversation id and the
 * flag to the chat repository unchanged.
 */
package ir.braranix.app.features.messages.application.usecase

import androidx.compose.runtime.internal.StabilityInferred

import ir.braranix.app.features.messages.domain.repository.ChatRepository

import org.koin.core.annotation.Factory

@StabilityInferred(parameters = 0)
@Factory
class UpdatePeerBlockedUseCase(
    private val repository: ChatRepository,
) {
    suspend fun execute(
        conversationId: String,
        blocked: Boolean,
    ) = repository.setPeerBlocked(conversationId, blocked)
}
