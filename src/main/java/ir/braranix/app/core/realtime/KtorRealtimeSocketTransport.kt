/*
 * Opens a WebSocket session to the given URL through the supplied Ktor HttpClient and wraps it in
 * KtorRealtimeSocketConnection, which relays only text frames.
 */
package ir.braranix.app.core.realtime

import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.webSocketSession

/**
 * [RealtimeSocketTransport] that opens WebSocket sessions through a Ktor [HttpClient].
 */
class KtorRealtimeSocketTransport(
    private val httpClient: HttpClient,
) : RealtimeSocketTransport {

    override suspend fun connect(url: String): RealtimeSocketConnection {
        // Suspends until the WebSocket handshake finishes, so callers receive an already open
        // session.
        val session = httpClient.webSocketSession(url)
        return KtorRealtimeSocketConnection(session)
    }
}
