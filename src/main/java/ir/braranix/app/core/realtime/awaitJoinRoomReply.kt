/*
 * Suspends until the deferred join reply envelope is completed, then returns it or rethrows its
 * exception.
 */
package ir.braranix.app.core.realtime

import ir.braranix.app.shared.socket.SocketEnvelope
import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitJoinRoomReply(
    deferred: CompletableDeferred<SocketEnvelope>
): SocketEnvelope {
    return deferred.await()
}
