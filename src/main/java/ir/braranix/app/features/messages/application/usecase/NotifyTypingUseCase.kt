/*
 * Sends a typing signal for one conversation through the chat event source; the call does not
 * suspend, so no coroutine is needed.
 */
package ir.braranix.app.features.messages.application.usecase

import androidx.compose.runtime.internal.StabilityInferred

import ir.braranix.app.features.messages.domain.ChatEventSource

import org.koin.core.annotation.Factory

@StabilityInferred(parameters = 0)
@Factory
class NotifyTypingUseCase(
    private val source: ChatEventSource,
) {
    fun execute(conversationId: String) = source.sendTyping(conversationId)
}
