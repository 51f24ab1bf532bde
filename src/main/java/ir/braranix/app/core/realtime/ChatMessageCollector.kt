/*
 * Forwards chat messages whose paired room id equals roomId into the producer channel and ignores
 * all others.
 */
package ir.braranix.app.core.realtime

import ir.braranix.app.shared.rooms.ChatMessageDto
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair

internal class ChatMessageCollector(
    private val roomId: String,
    private val producerScope: ProducerScope<ChatMessageDto>
) : FlowCollector<Pair<String?, ChatMessageDto>> {

    override suspend fun emit(value: Pair<String?, ChatMessageDto>) {
        val (id, msg) = value
        // A null id never equals the non-null roomId, so messages with no room id are skipped.
        if (id == roomId) {
            // trySend does not suspend and its result is ignored, so a full or closed channel
            // drops the message.
            producerScope.trySend(msg)
        }
    }
}
