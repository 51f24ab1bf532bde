/*
 * Feeds game frames addressed to roomId into producerScope by collecting gameFrames through a
 * GameMessageCollector.
 */
package ir.braranix.app.core.realtime

import kotlinx.coroutines.channels.ProducerScope

// Suspends until cancelled; the shared flow never completes.
internal suspend fun collectGameMessages(
    realtime: RealtimeClientImpl,
    roomId: String,
    producerScope: ProducerScope<GameServerMessage>
) {
    realtime.gameFrames.collect(
        GameMessageCollector(
            roomId = roomId,
            producerScope = producerScope
        )
    )
}
