/*
 * Forwards room state snapshots paired with roomId into the producer channel, skipping states for
 * other rooms or a null id.
 */
package ir.braranix.app.core.realtime

import ir.braranix.app.shared.rooms.RoomStateDto
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair

internal class RoomStateCollector(
    private val roomId: String,
    private val producerScope: ProducerScope<RoomStateDto>
) : FlowCollector<Pair<String?, RoomStateDto>> {

    override suspend fun emit(value: Pair<String?, RoomStateDto>) {
        val (id, state) = value
        if (id == roomId) {
            // The trySend result is discarded, so a state that cannot be delivered is lost.
            producerScope.trySend(state)
        }
    }
}
