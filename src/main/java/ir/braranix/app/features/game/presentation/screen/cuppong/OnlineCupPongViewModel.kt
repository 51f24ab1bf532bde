/*
 * Runs one player's side of an online Cup Pong match, where the realtime server's messages are the
 * source of truth. A collector feeds each Snapshot or Events message into handle, which updates
 * gameState and the ui flow, replays throws and restarts the turn timer. Own throws are sent as
 * commands and animated at once. Snapshot requests repeat until the first snapshot marks the UI
 * connected, and throws are refused until then.
 */
package ir.braranix.app.features.game.presentation.screen.cuppong

import cafe.adriel.voyager.core.model.screenModelScope

import ir.braranix.app.core.realtime.GameServerMessage
import ir.braranix.app.core.realtime.RealtimeClient
import ir.braranix.app.shared.engine.event.GameEvent
import ir.braranix.app.shared.engine.games.cuppong.CupPongCodec
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.state.GameState
import ir.braranix.app.shared.rooms.RoomPlayerDto

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/** Online Cup Pong, driven by realtime server messages. */
class OnlineCupPongViewModel(
    private val roomId: String,
    override val selfId: String,
    players: List<RoomPlayerDto>,
    private val realtime: RealtimeClient,
) : CupPongController() {

    /**
     * Players are ordered by seat, so playerIds follows seat order and not the order the list
     * arrived in.
     */
    private val seated = players.sortedBy { it.seat }
    override val playerIds = seated.map { it.userId }
    private val byId = seated.associateBy { it.userId }

    /**
     * Unknown ids fall back to a fixed label for the name and to the id itself for the avatar.
     */
    override fun nameOf(playerId: String): String = byId[playerId]?.displayName ?: "بازیکن"
    override fun avatarOf(playerId: String): String = byId[playerId]?.avatarUrl ?: playerId

    override val isOnline = true

    // Server-authoritative snapshot used for animation and context.
    private lateinit var gameState: GameState
    override val ui = MutableStateFlow(
        run {
            // A locally built placeholder state gives ui a value before any server snapshot
            // arrives, and connected=false keeps it inert until then.
            gameState = ruleSet.setup(playerIds, 1, JsonObject(emptyMap()), SeededRng(0))
            project(
                gameState,
                CupPongUiState(listOf(emptyList(), emptyList()), connected = false),
            )
        },
    )

    /**
     * Holds the newest applied event seq. A snapshot with seq 10 sets it to 9, so a later event
     * with seq 9 is dropped and one with seq 10 is applied.
     */
    private var lastSeq = -1L
    private var flightJob: Job? = null
    private var recoverJob: Job? = null
    private var turnTimerJob: Job? = null

    init {
        // The message collector starts before the snapshot requests, so a reply to joinRoom can be
        // collected.
        screenModelScope.launch { realtime.gameMessages(roomId).collect { handle(it) } }
        screenModelScope.launch { requestInitialSnapshot() }
    }

    /**
     * Makes up to 4 joinRoom attempts 2.5 s apart, about 10 s in all, then flags connectionFailed
     * if no snapshot arrived.
     */
    private suspend fun requestInitialSnapshot() {
        repeat(INITIAL_SNAPSHOT_ATTEMPTS) {
            if (ui.value.connected) return
            realtime.joinRoom(roomId)
            kotlinx.coroutines.delay(INITIAL_SNAPSHOT_WAIT_MS)
        }
        if (!ui.value.connected) {
            ui.update { it.copy(connectionFailed = true) }
        }
    }

    override fun throwBall(pull: Float, aim: Float) {
        val current = ui.value
        if (!current.connected || current.phase != CupPongPhase.Aiming || current.turn != 0) return
        if (ruleSet.isFinished(gameState)) return
        val cmd = CupPongCodec.encode(pull, aim)
        // The command is decoded back so the local flight uses the same quantized throw the server
        // receives.
        val throwValue = CupPongCodec.decode(cmd.optionId) ?: return
        val defenders = standingCups(gameState, opponentId)
        screenModelScope.launch { realtime.sendGameCommand(roomId, cmd) }
        flightJob = screenModelScope.launch {
            // Animate the throw locally without waiting for the server; after a
            // short wait the UI is re-projected from the last known state.
            flyBall(defenders, throwValue.throwVector)
            recoverJob?.cancel()
            // If no server update re-projects the UI within 4 s of the flight ending, it is
            // rebuilt from the last known gameState.
            recoverJob = screenModelScope.launch {
                kotlinx.coroutines.delay(RECOVER_AFTER_MS)
                ui.update { project(gameState, it) }
            }
        }
    }

    override suspend fun leave() {
        realtime.leaveRoom(roomId)
    }

    private suspend fun handle(message: GameServerMessage) {
        when (message) {
            is GameServerMessage.Snapshot -> {
                lastSeq = message.seq - 1
                // Waits for any running flight so the snapshot does not replace state
                // mid-animation, then drops the pending recovery.
                flightJob?.join()
                recoverJob?.cancel()
                gameState = message.state
                ui.update { project(message.state, it).copy(connected = true, connectionFailed = false) }
                restartTurnTimer()
            }
            is GameServerMessage.Events -> {
                if (!ui.value.connected) return
                // Events already applied are skipped. With lastSeq 6 and a batch with seqs 5, 6
                // and 7, only 7 is applied.
                val fresh = message.events.filter { it.seq > lastSeq }
                if (fresh.isEmpty()) return
                lastSeq = fresh.maxOf { it.seq }
                val events = fresh.map { it.event }
                flightJob?.join()
                // Only the last TurnChanged in a batch decides whose turn is shown.
                val toTurn = events.filterIsInstance<GameEvent.TurnChanged>().lastOrNull()?.playerId
                val finished = events.any { it is GameEvent.GameFinished }
                throwsIn(events).forEach { throwEvent ->
                    // Own throws fly instantly on-device; opponent throws are
                    // replayed from the broadcast pull/aim.
                    if (throwEvent.playerId != selfId) {
                        // The ball flies at the local player's standing cups because the thrower
                        // is the opponent.
                        flyBall(standingCups(gameState, selfId), throwOf(throwEvent))
                    }
                    announce(throwEvent)
                }
                // A finished game stops and clears the timer instead of passing the turn.
                if (finished) {
                    turnTimerJob?.cancel()
                    ui.update { it.copy(turnProgress = null) }
                } else if (toTurn != null) {
                    ui.update { it.copy(turn = relOf(toTurn)) }
                    restartTurnTimer()
                }
            }
        }
    }

    private fun restartTurnTimer() {
        turnTimerJob?.cancel()
        ui.update { it.copy(turnProgress = null) }
        // No timer runs once the game is finished, so turnProgress stays null.
        if (ruleSet.isFinished(gameState)) return
        turnTimerJob = screenModelScope.launch {
            // 15 000 / 100 gives 150 ticks, so progress climbs from 1/150 to exactly 1.0.
            val steps = (TURN_TIMER_MS / TURN_TIMER_TICK_MS).toInt()
            repeat(steps) { index ->
                delay(TURN_TIMER_TICK_MS)
                ui.update { it.copy(turnProgress = (index + 1).toFloat() / steps) }
            }
        }
    }

    private companion object {
        const val TURN_TIMER_MS = 15_000L
        const val TURN_TIMER_TICK_MS = 100L
        const val RECOVER_AFTER_MS = 4_000L
        const val INITIAL_SNAPSHOT_ATTEMPTS = 4
        const val INITIAL_SNAPSHOT_WAIT_MS = 2_500L
    }
}
