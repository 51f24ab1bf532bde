/*
 * Sends a new chat message or retries an earlier one by its clientId through the chat repository,
 * and both calls return a nullable String.
 */
package ir.braranix.app.features.messages.application.usecase

import androidx.compose.runtime.internal.StabilityInferred

import ir.braranix.app.features.messages.domain.repository.ChatRepository

import org.koin.core.annotation.Factory

@StabilityInferred(parameters = 0)
@Factory
class SendMessageUseCase(
    private val repository: ChatRepository,
) {
    /**
     * The repository's nullable String is passed back unchanged, so callers must handle null.
     */
    suspend fun send(
        conversationId: String,
        text: String,
    ): String? = repository.send(conversationId, text)

    /** Retries the message with the given clientId. */
    suspend fun retry(
        conversationId: String,
        clientId: String,
    ): String? = repository.retry(conversationId, clientId)
}
