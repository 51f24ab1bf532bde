/*
 * Streams room state updates for roomId into producerScope by collecting roomStateUpdates with a
 * RoomStateCollector that drops other rooms.
 */
package ir.braranix.app.core.realtime

import ir.braranix.app.shared.rooms.RoomStateDto
import kotlinx.coroutines.channels.ProducerScope

// Suspends until cancelled; the shared flow never completes.
internal suspend fun collectRoomState(
    realtime: RealtimeClientImpl,
    roomId: String,
    producerScope: ProducerScope<RoomStateDto>
) {
    realtime.roomStateUpdates.collect(
        RoomStateCollector(
            roomId = roomId,
            producerScope = producerScope
        )
    )
}
