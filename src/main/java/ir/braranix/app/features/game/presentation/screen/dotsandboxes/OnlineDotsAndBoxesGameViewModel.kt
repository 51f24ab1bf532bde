/*
 * Runs one online Dots and Boxes match where the server holds the real game state. Incoming server
 * messages are collected into handle(), which swaps in whole snapshots and records the last drawn
 * edge from event batches. Local taps in draw() are checked and sent as commands, and the screen
 * waits for the server's reply. A rejoin loop retries joining until the first snapshot arrives,
 * and each snapshot restarts a turn timer that fills turnTimerProgress.
 */
package ir.braranix.app.features.game.presentation.screen.dotsandboxes

import cafe.adriel.voyager.core.model.screenModelScope

import ir.braranix.app.core.realtime.GameServerMessage
import ir.braranix.app.core.realtime.RealtimeClient
import ir.braranix.app.shared.engine.event.GameEvent
import ir.braranix.app.shared.engine.games.dotsandboxes.DotsAndBoxesLogic
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.rooms.RoomPlayerDto

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Online Dots and Boxes against real opponents.
 *
 * The server is authoritative: state snapshots and events are reconciled by sequence number,
 * the UI shows whose turn it is and the last line drawn, and moves are sent as commands.
 */
class OnlineDotsAndBoxesGameViewModel(
    private val roomId: String,
    override val selfId: String,
    players: List<RoomPlayerDto>,
    private val realtime: RealtimeClient,
) : DotsAndBoxesGameController() {

    /**
     * Players are ordered by seat, so playerIds follows seat order.
     */
    private val seated = players.sortedBy { it.seat }

    override val playerIds: List<String> = seated.map { it.userId }
    private val byId = seated.associateBy { it.userId }

    override fun nameOf(id: String) = byId[id]?.displayName ?: "بازیکن"
    /**
     * With no matching player, the id itself is returned as the avatar value.
     */
    override fun avatarOf(id: String) = byId[id]?.avatarUrl ?: id
    override val isOnline = true

    /**
     * The first state is built locally with an empty config and seed 0, and it stays marked
     * disconnected until a server snapshot replaces it.
     */
    private val _ui = MutableStateFlow(
        DotsAndBoxesUiState(
            gameState = ruleSet.setup(
                playerIds = playerIds,
                boardVersion = 1,
                config = JsonObject(emptyMap()),
                rng = SeededRng(seed = 0L),
            ),
            connected = false,
        )
    )
    override val uiState: StateFlow<DotsAndBoxesUiState> = _ui

    /**
     * Events with a seq at or below this value are dropped; starting at -1 lets events with seq 0
     * or higher through before any snapshot.
     */
    private var lastSeq = -1L
    private var timerJob: Job? = null

    private companion object {
        const val TURN_TIMER_MS = 15_000L
        const val TICK_MS = 100L

        // Keep rejoining until a snapshot lands.
        const val ATTEMPTS = 4
        const val WAIT_MS = 2_500L
    }

    init {
        screenModelScope.launch { realtime.gameMessages(roomId).collect { handle(it) } }
        screenModelScope.launch {
            // There are at most 4 joins, 2.5 s apart, so failure is flagged about 10 s after start
            // if no snapshot has arrived.
            repeat(ATTEMPTS) {
                if (_ui.value.connected) return@launch
                realtime.joinRoom(roomId)
                delay(WAIT_MS)
            }
            if (!_ui.value.connected) _ui.update { it.copy(connectionFailed = true) }
        }
    }

    override fun draw(edge: String) {
        val s = _ui.value
        if (!s.connected || s.finished) return
        if (s.gameState.turn.currentPlayerId != selfId) return // not my turn
        // Drawing an edge only sends a command; the board changes when the server's next snapshot
        // arrives.
        if (edge in DotsAndBoxesLogic.drawnEdges(s.gameState)) return // already drawn
        screenModelScope.launch {
            realtime.sendGameCommand(roomId, Command.ChooseOption(choiceId = "place", optionId = edge))
        }
    }

    override suspend fun leave() {
        realtime.leaveRoom(roomId)
    }

    private fun handle(msg: GameServerMessage) {
        when (msg) {
            is GameServerMessage.Snapshot -> {
                // Setting lastSeq one below the snapshot's seq keeps any event with that same seq;
                // a snapshot at seq 10 still accepts an event with seq 10.
                lastSeq = msg.seq - 1
                _ui.update {
                    it.copy(
                        gameState = msg.state,
                        finished = ruleSet.isFinished(msg.state),
                        connected = true,
                        connectionFailed = false,
                    )
                }
                restartTurnTimer()
            }
            is GameServerMessage.Events -> {
                // Events only update lastEdge here, and gameState changes only through snapshots.
                val fresh = msg.events.filter { it.seq > lastSeq }
                if (fresh.isEmpty()) return
                // If fresh has seqs 11 and 12, lastSeq becomes 12, so a resent batch is ignored.
                lastSeq = fresh.maxOf { it.seq }
                val edge = fresh.asSequence()
                    .map { it.event }
                    .filterIsInstance<GameEvent.Custom>()
                    .lastOrNull { it.type == "dots_move" }
                    ?.payload?.get("edge")?.jsonPrimitive?.content
                if (edge != null) _ui.update { it.copy(lastEdge = edge) }
            }
        }
    }

    private fun restartTurnTimer() {
        timerJob?.cancel()
        _ui.update { it.copy(turnTimerProgress = 0f) }
        if (_ui.value.finished) return
        timerJob = screenModelScope.launch {
            // 15 000 / 100 gives 150 ticks, so progress rises by 1/150 every 100 ms and reaches
            // 1.0 after 15 s.
            val total = (TURN_TIMER_MS / TICK_MS).toInt()
            repeat(total) { i ->
                delay(TICK_MS)
                _ui.update { it.copy(turnTimerProgress = (i + 1).toFloat() / total) }
            }
        }
    }
}
