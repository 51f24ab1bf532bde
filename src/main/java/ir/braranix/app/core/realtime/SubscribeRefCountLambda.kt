/*
 * Releases one subscriber of a game under subscriptionMutex, decrementing the shared
 * subscribedGameIdRefCount map, and sends "room.unsubscribe" only when the count would reach zero.
 */
package ir.braranix.app.core.realtime

import ir.braranix.app.core.network.apiJson
import kotlinx.coroutines.sync.withLock

private class SubscribeRefCountLambda(private val impl: RealtimeClientImpl, private val gameId: String) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        impl.subscriptionMutex.withLock {
            // A missing entry counts as 1, so it yields 0 and unsubscribes; count 3 becomes 2.
            val next = (impl.subscribedGameIdRefCount[gameId] ?: 1) - 1
            if (next > 0) {
                impl.subscribedGameIdRefCount[gameId] = next
                return
            }
            // Last subscriber for this game is gone: stop the server-side subscription.
            impl.subscribedGameIdRefCount.remove(gameId)
            // Sent while still holding the mutex, so no concurrent count change interleaves.
            impl.sendCurrent(
                type = "room.unsubscribe",
                payload = apiJson.encodeToJsonElement(SubscribePayload.serializer(), SubscribePayload(gameId))
            )
        }
    }
}
