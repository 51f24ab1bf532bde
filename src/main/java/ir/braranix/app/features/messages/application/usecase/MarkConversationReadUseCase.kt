/*
 * Marks a conversation as read by handing its id to the chat repository; the return value is
 * whatever markRead gives back.
 */
package ir.braranix.app.features.messages.application.usecase

import androidx.compose.runtime.internal.StabilityInferred

import ir.braranix.app.features.messages.domain.repository.ChatRepository

import org.koin.core.annotation.Factory

@StabilityInferred(parameters = 0)
@Factory
class MarkConversationReadUseCase(
    private val repository: ChatRepository,
) {
    suspend fun execute(conversationId: String) = repository.markRead(conversationId)
}
