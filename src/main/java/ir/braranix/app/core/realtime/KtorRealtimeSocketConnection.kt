package ir.braranix.app.core.realtime

import io.ktor.websocket.DefaultWebSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.receiveAsFlow

/** [RealtimeSocketConnection] backed by a Ktor client [DefaultWebSocketSession]. */
internal class KtorRealtimeSocketConnection(
    private val session: DefaultWebSocketSession,
) : RealtimeSocketConnection {

    // Only text frames are passed on; all other frame types are dropped.
    override val incoming: Flow<String> =
        session.incoming.receiveAsFlow()
            .mapNotNull { frame -> frame as? Frame.Text }
            .map { it.readText() }

    /**
     * Each call sends the whole string as one text frame, which is the only frame type incoming
     * passes on.
     */
    override suspend fun send(text: String) {
        session.send(Frame.Text(text))
    }

    /**
     * Closes the whole session with Ktor's default close reason.
     */
    override suspend fun close() {
        session.close()
    }
}
