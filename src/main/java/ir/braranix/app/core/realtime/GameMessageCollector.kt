/*
 * Passes on game server messages only when their paired room id equals roomId; a null id never
 * matches.
 */
package ir.braranix.app.core.realtime

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair

internal class GameMessageCollector(
    private val roomId: String,
    private val producerScope: ProducerScope<GameServerMessage>
) : FlowCollector<Pair<String?, GameServerMessage>> {

    override suspend fun emit(value: Pair<String?, GameServerMessage>) {
        val (id, msg) = value
        if (id == roomId) {
            // Non-suspending send whose failure is ignored.
            producerScope.trySend(msg)
        }
    }
}
