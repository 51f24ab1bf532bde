/*
 * Suspends until the given deferred completes, then returns its envelope; the scope goes unused.
 */
package ir.braranix.app.core.realtime

import ir.braranix.app.shared.socket.SocketEnvelope

private class StartRoomReplyLambda(private val deferred: kotlinx.coroutines.CompletableDeferred<SocketEnvelope>) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope): SocketEnvelope = deferred.await()
}
