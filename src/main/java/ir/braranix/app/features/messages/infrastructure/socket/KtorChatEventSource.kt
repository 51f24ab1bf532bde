package ir.braranix.app.features.messages.infrastructure.socket

import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.close
import io.ktor.websocket.readText
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.core.network.apiJson
import ir.braranix.app.core.network.apiV1BaseUrl
import ir.braranix.app.features.auth.application.usecase.RefreshTokenUseCase
import ir.braranix.app.features.auth.data.TokenStorage
import ir.braranix.app.features.messages.domain.ChatEventSource
import ir.braranix.app.features.messages.domain.ChatSocketEvent
import ir.braranix.app.shared.auth.RefreshResponse
import ir.braranix.app.shared.friends.FriendEventPayload
import ir.braranix.app.shared.messages.ChatSocketAuthPayload
import ir.braranix.app.shared.messages.ClientTypingPayload
import ir.braranix.app.shared.messages.DirectMessageDto
import ir.braranix.app.shared.messages.DirectReadPayload
import ir.braranix.app.shared.messages.DirectTypingPayload
import ir.braranix.app.shared.socket.SocketEnvelope
import java.util.concurrent.CancellationException
import kotlin.random.Random
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.encodeToJsonElement
import org.koin.core.annotation.Single

// Chat WebSocket client. The server expects a first `auth` envelope, then a
// `ping`/`pong` heartbeat.
//
// It fans ONE live connection out to any number of collectors via a singleton root-scope
// `shareIn(WhileSubscribed)`: the singleton survives a single collector cancelling
// without killing the socket, reconnects on a backoff ladder when a session ends, and
// re-arms the moment a collector re-subscribes.
@Single(binds = [ChatEventSource::class])
class KtorChatEventSource(
    private val httpClient: HttpClient,
    private val tokenStorage: TokenStorage,
    private val refreshTokenUseCase: RefreshTokenUseCase,
) : ChatEventSource {

    // Long-lived root scope: the shared flow must outlive any single screen and any
    // collector. Never cancelled. SupervisorJob so a failure in one child never tears
    // down the whole scope.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val shared: Flow<ChatSocketEvent> =
        channelFlow {
            var attempt = 0
            // Stops only when the sharing coroutine is cancelled, which WhileSubscribed(5_000)
            // does 5s after the last collector leaves; that also closes the open socket.
            while (currentCoroutineContext().isActive) {
                val authenticated =
                    try {
                        // Declared on the ProducerScope so it can emit straight into this
                        // channelFlow.
                        runSession()
                    } catch (e: CancellationException) {
                        throw e // honour structured cancellation — never swallow it
                    } catch (_: Throwable) {
                        false // transient failure → back off from the current rung
                    }
                if (authenticated) {
                    // The server accepted our access token: reset the ladder and reconnect
                    // at the floor rung. The next attempt re-reads the token.
                    attempt = 0
                } else {
                    // Never authenticated — a handshake rejection or a connect failure. Try
                    // refreshing the access token; if it succeeds the next attempt rides the
                    // rotated token. The ladder keeps climbing instead of resetting.
                    refreshTokenIfPossible()
                }
                // Clamped index: attempt 0 waits the first rung, and once attempt passes lastIndex
                // every further retry waits the last rung. The delay also runs after an
                // authenticated session, so a reset still waits BACKOFF_MS[0] before reconnecting.
                delay(BACKOFF_MS[attempt.coerceAtMost(BACKOFF_MS.lastIndex)])
                // Incremented after the delay, so after a reset the next failure waits rung 1, not
                // rung 0.
                attempt++
            }
        }
            // No replay: a fresh subscriber must not receive a stale event.
            .shareIn(scope = scope, started = SharingStarted.WhileSubscribed(5_000), replay = 0)

    // Outbound frames drained by the active session's writer loop. Capacity 8 with
    // drop-oldest: typing pings are ephemeral, so dropping the stalest under a burst is
    // acceptable, and `trySend` never suspends the caller. `trySend` fails only when the
    // buffer is full, which drop-oldest prevents — fire-and-forget is safe.
    private val outbound = Channel<String>(capacity = 8, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Every caller gets the same shared flow. The first collector starts the connection, and
     * replay 0 means events from before subscribing are not delivered.
     */
    override fun events(): Flow<ChatSocketEvent> = shared

    override fun sendTyping(conversationId: String) {
        val payload = apiJson.encodeToJsonElement(ClientTypingPayload(conversationId))
        val envelope =
            SocketEnvelope(
                messageId = "c-${Random.nextLong()}",
                type = "dm.typing",
                payload = payload,
            )
        // The result is ignored. With no active session the frame waits in the buffer until a
        // writer drains it.
        outbound.trySend(apiJson.encodeToString(envelope))
    }

    // One connection attempt: authenticate, heartbeat, and translate server envelopes
    // into domain events, emitting into the shared `channelFlow`'s producer until the
    // connection drops. Returns whether the server accepted our access token (`auth.ok`)
    // so `shared` knows whether to reset the backoff or to try refreshing the token.
    @OptIn(ExperimentalTime::class)
    private suspend fun ProducerScope<ChatSocketEvent>.runSession(): Boolean {
        val token = tokenStorage.getAccessToken()
        // With no access token no socket is opened; returning false sends the loop into the
        // refresh-and-back-off path.
        if (token == null) {
            return false
        }
        var authenticated = false
        httpClient.webSocket(
            urlString = toChatWebSocketUrl(apiV1BaseUrl),
            request = {
                timeout {
                    // Both client timeouts are effectively disabled for this long-lived socket;
                    // liveness is judged by the pong deadline instead.
                    requestTimeoutMillis = Long.MAX_VALUE
                    socketTimeoutMillis = Long.MAX_VALUE
                }
            },
        ) {
            // First frame is auth
            sendEnvelope("auth", apiJson.encodeToJsonElement(ChatSocketAuthPayload(token)))

            // Starts at connect time so the first 20s check passes before any pong has arrived.
            var lastPongAt = Clock.System.now().toEpochMilliseconds()

            // Heartbeat every 20s; closes the session once no pong has arrived for 50s, which
            // ends the frame loop below and lets `shared`'s loop reconnect.
            val pingJob =
                launch {
                    while (true) {
                        delay(20_000)
                        // Example: last pong at t=0, checks at 20s, 40s and 60s; only at 60s is
                        // the gap over 50s, so a silent link is closed 50–70s after the last pong.
                        if (Clock.System.now().toEpochMilliseconds() - lastPongAt > 50_000) {
                            this@webSocket.close()
                            break
                        }
                        sendEnvelope("ping", JsonNull)
                    }
                }

            // Frame writer: drains `outbound` onto this session; a failed write is swallowed.
            val writeJob =
                launch {
                    // `outbound` outlives sessions, so up to 8 frames queued while disconnected
                    // are written once the next session's writer starts. A frame received here is
                    // consumed even if its write fails.
                    for (text in outbound) {
                        runCatching { send(Frame.Text(text)) }
                    }
                }

            try {
                for (frame in incoming) {
                    // Binary and other non-text frames are ignored.
                    if (frame !is Frame.Text) continue
                    // An undecodable text frame is skipped instead of ending the session.
                    val envelope =
                        runCatching { apiJson.decodeFromString<SocketEnvelope>(frame.readText()) }.getOrNull()
                            ?: continue
                    // Unknown envelope types match no branch and are dropped silently.
                    when (envelope.type) {
                        "auth.ok" -> {
                            authenticated = true
                            // Resetting here keeps the time spent waiting for auth.ok from
                            // counting against the pong deadline.
                            lastPongAt = Clock.System.now().toEpochMilliseconds()
                            // Suspends until the channelFlow has room, so slow collectors slow
                            // down reading from the socket.
                            this@runSession.send(ChatSocketEvent.Connected)
                        }
                        "pong" -> {
                            lastPongAt = Clock.System.now().toEpochMilliseconds()
                        }
                        "dm.message" -> {
                            val message =
                                runCatching {
                                    apiJson.decodeFromJsonElement(
                                        DirectMessageDto.serializer(),
                                        envelope.payload,
                                    )
                                }.getOrNull()
                            if (message != null) {
                                this@runSession.send(ChatSocketEvent.MessageReceived(message))
                            }
                        }
                        "dm.read" -> {
                            val readPayload =
                                runCatching {
                                    apiJson.decodeFromJsonElement(
                                        DirectReadPayload.serializer(),
                                        envelope.payload,
                                    )
                                }.getOrNull()
                            if (readPayload != null) {
                                this@runSession.send(
                                    ChatSocketEvent.ConversationRead(
                                        conversationId = readPayload.conversationId,
                                        readerId = readPayload.readerId,
                                        readAt = readPayload.readAt,
                                    ),
                                )
                            }
                        }
                        "dm.typing" -> {
                            val typingPayload =
                                runCatching {
                                    apiJson.decodeFromJsonElement(DirectTypingPayload.serializer(), envelope.payload)
                                }.getOrNull()
                            if (typingPayload != null) {
                                this@runSession.send(
                                    ChatSocketEvent.PeerTyping(
                                        conversationId = typingPayload.conversationId,
                                        userId = typingPayload.userId,
                                    ),
                                )
                            }
                        }
                        "friend.request" -> {
                            val friendPayload =
                                runCatching {
                                    apiJson.decodeFromJsonElement(FriendEventPayload.serializer(), envelope.payload)
                                }.getOrNull()
                            if (friendPayload != null) {
                                this@runSession.send(ChatSocketEvent.FriendRequestReceived(user = friendPayload.user))
                            }
                        }
                        "friend.accepted" -> {
                            val friendPayload =
                                runCatching {
                                    apiJson.decodeFromJsonElement(FriendEventPayload.serializer(), envelope.payload)
                                }.getOrNull()
                            if (friendPayload != null) {
                                this@runSession.send(ChatSocketEvent.FriendAccepted(user = friendPayload.user))
                            }
                        }
                    }
                }
            } finally {
                // Stop heartbeating and writing the moment the inbound loop ends (drop or
                // close) so nothing lingers past this session.
                pingJob.cancel()
                writeJob.cancel()
            }
        }
        // True if auth.ok arrived at any point in this session, even if the link dropped later. An
        // exception thrown out of webSocket skips this return, and the caller treats it as false.
        return authenticated
    }

    // Sends one envelope directly on the given session.
    private suspend fun WebSocketSession.sendEnvelope(
        type: String,
        payload: kotlinx.serialization.json.JsonElement,
    ) {
        val envelope =
            SocketEnvelope(
                messageId = "c-${Random.nextLong()}",
                type = type,
                payload = payload,
            )
        // Contained: a failure to encode or to write (e.g. a session already closing)
        // must not propagate to the caller.
        runCatching { send(Frame.Text(apiJson.encodeToString(envelope))) }
    }

    // Rotate a fresh access token from the stored refresh token after a session that
    // never authenticated, so `shared`'s next reconnect attempt (which reads the access
    // token at the top of `runSession`) carries the new one. A failed refresh or a
    // missing refresh token is harmless: the loop still backs off and retries.
    private suspend fun refreshTokenIfPossible() {
        // With no refresh token, stored tokens are left untouched.
        val refreshToken = tokenStorage.getRefreshToken() ?: return
        // A thrown refresh is treated the same as an unsuccessful one.
        val result = runCatching { refreshTokenUseCase.execute(refreshToken) }.getOrNull() ?: return
        // Any non-success result leaves the stored tokens unchanged.
        if (result is ApiResult.Success) {
            val tokens: RefreshResponse = result.data
            // Both tokens are replaced, so the next runSession reads the new access token.
            tokenStorage.saveTokens(tokens.accessToken, tokens.refreshToken)
        }
    }
}

// Reconnect delays, one rung per attempt; past the last rung every retry waits the last one.
private val BACKOFF_MS = longArrayOf(1_000, 2_000, 5_000, 10_000, 30_000)

/** The chat socket's address: the API base with http(s) turned into ws(s), at `/ws/chat`. */
internal fun toChatWebSocketUrl(apiBase: String): String = apiBase.replaceFirst(Regex("^http"), "ws") + "/ws/chat"
