/*
 * Collects the client's chat events and routes each message for roomId into producerScope through
 * a ChatMessageCollector.
 */
package ir.braranix.app.core.realtime

import ir.braranix.app.shared.rooms.ChatMessageDto
import kotlinx.coroutines.channels.ProducerScope

// Suspends until cancelled; the shared flow never completes.
internal suspend fun collectChatMessages(
    realtime: RealtimeClientImpl,
    roomId: String,
    producerScope: ProducerScope<ChatMessageDto>
) {
    realtime.chatEvents.collect(
        ChatMessageCollector(
            roomId = roomId,
            producerScope = producerScope
        )
    )
}
