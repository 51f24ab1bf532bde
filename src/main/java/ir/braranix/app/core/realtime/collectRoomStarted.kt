/*
 * Sends Unit into producerScope each time roomStartedEvents reports roomId, using
 * RoomStartedCollector to filter by room.
 */
package ir.braranix.app.core.realtime

import kotlinx.coroutines.channels.ProducerScope

// Suspends until cancelled; the shared flow never completes.
internal suspend fun collectRoomStarted(
    realtime: RealtimeClientImpl,
    roomId: String,
    producerScope: ProducerScope<Unit>
) {
    realtime.roomStartedEvents.collect(
        RoomStartedCollector(
            roomId = roomId,
            producerScope = producerScope
        )
    )
}
