/*
 * Opens a RealtimeSocketConnection to the given URL, suspending until connected.
 */
package ir.braranix.app.core.realtime

interface RealtimeSocketTransport {
    suspend fun connect(url: String): RealtimeSocketConnection
}
