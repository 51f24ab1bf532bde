/*
 * Forwards room-list updates to a producer channel, keeping pairs whose key is null or equals the
 * given game id; trySend never suspends the collecting coroutine.
 */
package ir.braranix.app.core.realtime

import ir.braranix.app.shared.rooms.RoomSummaryDto
import kotlinx.coroutines.flow.FlowCollector

internal class JobFlowCollector(
    private val gameId: String,
    private val producer: kotlinx.coroutines.channels.ProducerScope<List<RoomSummaryDto>>
) : FlowCollector<Pair<String?, List<RoomSummaryDto>>> {
    override suspend fun emit(value: Pair<String?, List<RoomSummaryDto>>) {
        if (value.first == gameId || value.first == null) {
            producer.trySend(value.second)
        }
    }
}
