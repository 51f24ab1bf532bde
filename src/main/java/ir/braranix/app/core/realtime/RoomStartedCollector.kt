/*
 * Turns each incoming room id equal to roomId into a Unit signal on the producer channel and
 * ignores every other id.
 */
package ir.braranix.app.core.realtime

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class RoomStartedCollector(
    private val roomId: String,
    private val producerScope: ProducerScope<Unit>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        if (value == roomId) {
            producerScope.trySend(Unit)
        }
    }
}
