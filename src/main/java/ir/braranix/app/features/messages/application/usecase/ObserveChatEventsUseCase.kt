/*
 * Exposes the chat event source's socket events as a Flow without filtering or collecting them,
 * and asks the source again on each execute call.
 */
package ir.braranix.app.features.messages.application.usecase

import androidx.compose.runtime.internal.StabilityInferred

import ir.braranix.app.features.messages.domain.ChatEventSource
import ir.braranix.app.features.messages.domain.ChatSocketEvent

import kotlinx.coroutines.flow.Flow

import org.koin.core.annotation.Factory

@StabilityInferred(parameters = 0)
@Factory
class ObserveChatEventsUseCase(
    private val source: ChatEventSource,
) {
    fun execute(): Flow<ChatSocketEvent> = source.events()
}
