/*
 * Suspends the caller until the leave reply deferred completes; exceptional completion or
 * cancellation surfaces here.
 */
package ir.braranix.app.core.realtime

import ir.braranix.app.shared.socket.SocketEnvelope
import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitLeaveRoomReply(
    deferred: CompletableDeferred<SocketEnvelope>
): SocketEnvelope {
    return deferred.await()
}
