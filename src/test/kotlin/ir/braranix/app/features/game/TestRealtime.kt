package ir.braranix.app.features.game

import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respondOk
import ir.braranix.app.core.network.MemoryTokenStorage
import ir.braranix.app.core.network.apiJson
import ir.braranix.app.core.realtime.RealtimeClientImpl
import ir.braranix.app.core.realtime.RealtimeSocketConnection
import ir.braranix.app.core.realtime.RealtimeSocketTransport
import ir.braranix.app.features.auth.application.usecase.RefreshTokenUseCase
import ir.braranix.app.features.auth.infrastructure.repository.AuthRepositoryImpl
import ir.braranix.app.shared.engine.event.GameEvent
import ir.braranix.app.shared.engine.event.projectFor
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.state.GameState
import ir.braranix.app.shared.game.GameCommandPayload
import ir.braranix.app.shared.game.GameEventsPayload
import ir.braranix.app.shared.game.GameSnapshotPayload
import ir.braranix.app.shared.game.SequencedEventPayload
import ir.braranix.app.shared.rooms.RoomPlayerDto
import ir.braranix.app.shared.rooms.RoomStateDto
import ir.braranix.app.shared.rooms.RoomStatus
import ir.braranix.app.shared.rooms.RoomSummaryDto
import ir.braranix.app.shared.rooms.RoomVisibility
import ir.braranix.app.shared.socket.SocketEnvelope
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.test.fail
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * The program's RealtimeClientImpl over a test transport, seen from the server's side: it answers
 * joins with the room's state and leaves with an ack, records what the client sends, and pushes
 * the game frames a test gives it.
 */
internal class TestRealtime(val players: List<RoomPlayerDto>, val roomId: String = "room-1") {
    val sent = CopyOnWriteArrayList<SocketEnvelope>()
    private val inbox = Channel<String>(Channel.UNLIMITED)
    private val http = HttpClient(MockEngine { respondOk() })

    val client = RealtimeClientImpl(http, MemoryTokenStorage("a", "r"), RefreshTokenUseCase(AuthRepositoryImpl(http))).also {
        it.transport = object : RealtimeSocketTransport {
            override suspend fun connect(url: String) = object : RealtimeSocketConnection {
                override val incoming = inbox.receiveAsFlow()
                override suspend fun close() = Unit
                override suspend fun send(text: String) {
                    val envelope = apiJson.decodeFromString(SocketEnvelope.serializer(), text)
                    sent += envelope
                    when (envelope.type) {
                        "room.join" -> push("room.state", apiJson.encodeToJsonElement(roomState()), envelope.messageId)
                        "room.leave" -> push("ack", JsonNull, envelope.messageId)
                    }
                }
            }
        }
    }

    private fun roomState() = RoomStateDto(
        RoomSummaryDto(roomId, "game", "ABC123", RoomVisibility.PUBLIC, players[0].userId, players[0].displayName,
            status = RoomStatus.STARTED, minPlayers = 2, maxPlayers = 6, playerCount = players.size, createdAt = 0),
        players,
    )

    private fun push(type: String, payload: JsonElement, messageId: String = "s") {
        inbox.trySend(apiJson.encodeToString(SocketEnvelope.serializer(),
            SocketEnvelope(messageId = messageId, type = type, roomId = roomId, payload = payload)))
    }

    /** The game as [viewer] may see it, the next event's seq beside it. */
    fun snapshot(state: GameState, seq: Long, viewer: String) =
        push("game.snapshot", apiJson.encodeToJsonElement(GameSnapshotPayload(state.projectFor(viewer), seq)))

    /** [events] numbered from [firstSeq]. */
    fun events(firstSeq: Long, events: List<GameEvent>) =
        push("game.events", apiJson.encodeToJsonElement(GameEventsPayload(events.mapIndexed { i, e -> SequencedEventPayload(firstSeq + i, e) })))

    fun types() = sent.map { it.type }

    /** The game commands sent, with their room. */
    fun commands(): List<Pair<String?, Command>> = sent.filter { it.type == "game.command" }
        .map { it.roomId to apiJson.decodeFromJsonElement<GameCommandPayload>(it.payload).command }

    /** True once the view model listens for game frames and has asked to join. */
    fun ready() = client.gameFrames.subscriptionCount.value > 0 && "room.join" in types()
}

/**
 * Runs the view model's coroutines (and [stepMs] of its clock each round) until [done], while the
 * client's socket works on its own threads.
 */
internal fun TestScope.until(stepMs: Long = 0, done: () -> Boolean) {
    repeat(1_000) {
        if (stepMs > 0) advanceTimeBy(stepMs)
        runCurrent()
        if (done()) return
        Thread.sleep(5)
    }
    fail("timed out")
}

internal fun player(seat: Int, id: String, name: String) = RoomPlayerDto(seat, id, name, "avatar_0${seat + 1}", seat == 0, true)
