/*
 * Runs the program's chat event source against an in-process WebSocket server, on the client the
 * program builds. The scripted route reads the first frame as auth and then sends a mix of valid
 * frames and frames that are malformed or of an unknown type, before staying open. The source must
 * answer with its access token first and emit only the decodable events, in order. Taking exactly
 * six events proves the skipped frames produced nothing and nothing arrived in between.
 */
package ir.braranix.app.features.messages.infrastructure.socket

import io.ktor.http.Url
import io.ktor.server.engine.connector
import io.ktor.server.routing.routing
import io.ktor.server.testing.testApplication
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import ir.braranix.app.core.network.MemoryTokenStorage
import ir.braranix.app.core.network.apiJson
import ir.braranix.app.core.network.apiV1BaseUrl
import ir.braranix.app.core.network.createApiClient
import ir.braranix.app.features.auth.application.usecase.RefreshTokenUseCase
import ir.braranix.app.features.auth.infrastructure.repository.AuthRepositoryImpl
import ir.braranix.app.features.messages.domain.ChatSocketEvent
import ir.braranix.app.shared.friends.FriendDto
import ir.braranix.app.shared.messages.DirectMessageDto
import ir.braranix.app.shared.socket.SocketEnvelope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.put
import kotlin.test.Test
import kotlin.test.assertEquals

/** The chat socket's frames, decoded by the program's event source over its own client. */
class KtorChatEventSourceTest {
    /**
     * Wraps a payload in the same envelope the server uses, serialized with the program's own Json
     * settings.
     */
    private fun frame(type: String, payload: JsonElement) =
        Frame.Text(apiJson.encodeToString(SocketEnvelope.serializer(), SocketEnvelope(messageId = "s", type = type, payload = payload)))

    @Test
    fun `auth first, then each server event decoded, with bad frames, bad payloads and unknown types skipped`() = testApplication {
        val message = DirectMessageDto("5", "c1", "peer", "سلام", "k1", 1000)
        val friend = FriendDto(userId = "peer", displayName = "Sara", avatarId = "2", tag = "sara#1", since = 1)
        // Holds the auth payload as text so the test can check it after the flow ends.
        var authToken: String? = null
        // The test engine answers in-process for the address the program is set to.
        val base = Url(apiV1BaseUrl)
        engine { connector { host = base.host; port = base.port } }
        install(WebSockets)
        routing {
            // The chat socket route the source connects to under the API base path.
            webSocket("/api/v1/ws/chat") {
                // The first frame from the client must be the auth envelope; a frame of any other
                // kind fails the cast.
                val auth = apiJson.decodeFromString(SocketEnvelope.serializer(), (incoming.receive() as Frame.Text).readText())
                authToken = auth.payload.toString()
                send(frame("auth.ok", JsonNull))
                // From here on: text that is not JSON, a message payload missing its fields, and a
                // type the chat source does not handle. None of the three may produce an event.
                send(Frame.Text("not json"))
                send(frame("dm.message", buildJsonObject { put("id", "broken") }))
                send(frame("room.state", JsonNull))
                send(frame("dm.message", apiJson.encodeToJsonElement(message)))
                // The read event's fields map in order onto ConversationRead below.
                send(frame("dm.read", buildJsonObject { put("conversationId", "c1"); put("readerId", "peer"); put("readAt", 1200) }))
                send(frame("dm.typing", buildJsonObject { put("conversationId", "c1"); put("userId", "peer") }))
                send(frame("friend.request", buildJsonObject { put("user", apiJson.encodeToJsonElement(friend)) }))
                send(frame("friend.accepted", buildJsonObject { put("user", apiJson.encodeToJsonElement(friend)) }))
                // Keeps the socket open so the source is not reconnecting while the test collects.
                awaitCancellation()
            }
        }
        // The client uses the test application's engine, so its requests reach the route above
        // in-process.
        val client = createApiClient(MemoryTokenStorage("access-1", "refresh-1"), client.engine)
        // The source gets its own token storage holding the same access token, which is the token
        // the auth check expects.
        val source = KtorChatEventSource(client, MemoryTokenStorage("access-1", "refresh-1"), RefreshTokenUseCase(AuthRepositoryImpl(client)))

        // Stops after six events; the timeout fails the test instead of hanging if fewer arrive.
        val events = withTimeout(10_000) { source.events().take(6).toList() }

        // The auth payload is an object holding only the access token.
        assertEquals("""{"token":"access-1"}""", authToken)
        // auth.ok becomes Connected, and every valid frame after it keeps its order.
        assertEquals(
            listOf(
                ChatSocketEvent.Connected,
                ChatSocketEvent.MessageReceived(message),
                ChatSocketEvent.ConversationRead("c1", "peer", 1200),
                ChatSocketEvent.PeerTyping("c1", "peer"),
                ChatSocketEvent.FriendRequestReceived(friend),
                ChatSocketEvent.FriendAccepted(friend),
            ),
            events,
        )
    }
}
