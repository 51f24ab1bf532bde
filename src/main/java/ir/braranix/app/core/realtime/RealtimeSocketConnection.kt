/*
 * Open socket: a flow of incoming text frames, plus send and close.
 */
package ir.braranix.app.core.realtime

import kotlinx.coroutines.flow.Flow

interface RealtimeSocketConnection {
    val incoming: Flow<String>
    suspend fun send(text: String)
    suspend fun close()
}
