/*
 * Passes incoming direct messages and peer read receipts straight to the chat repository, adding
 * no logic of its own.
 */
package ir.braranix.app.features.messages.application.usecase

import androidx.compose.runtime.internal.StabilityInferred

import ir.braranix.app.features.messages.domain.repository.ChatRepository
import ir.braranix.app.shared.messages.DirectMessageDto

import org.koin.core.annotation.Factory

@StabilityInferred(parameters = 0)
@Factory
class ApplyIncomingMessageUseCase(
    private val repository: ChatRepository,
) {
    /**
     * Returns the Boolean from the repository's onIncoming unchanged, so the repository decides
     * what true means.
     */
    suspend fun execute(message: DirectMessageDto): Boolean = repository.onIncoming(message)

    suspend fun peerRead(
        conversationId: String,
        readAt: Long,
    ) = repository.onPeerRead(conversationId, readAt)
}
