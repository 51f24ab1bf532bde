/*
 * Collects every roomsListUpdates emission through a JobFlowCollector, so the producer receives
 * only lists for this game or unkeyed lists; the scope argument goes unused.
 */
package ir.braranix.app.core.realtime

import ir.braranix.app.shared.rooms.RoomSummaryDto

private class RoomsListJobLambda(
    private val impl: RealtimeClientImpl,
    private val gameId: String,
    private val producer: kotlinx.coroutines.channels.ProducerScope<List<RoomSummaryDto>>
) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        impl.roomsListUpdates.collect(JobFlowCollector(gameId, producer))
    }
}
