package ir.braranix.app.features.game.presentation.screen.basketball

import cafe.adriel.voyager.core.model.screenModelScope
import ir.braranix.app.core.realtime.GameServerMessage
import ir.braranix.app.core.realtime.RealtimeClient
import ir.braranix.app.shared.engine.games.basketball.BasketballRuleSet
import ir.braranix.app.shared.engine.games.basketball.Shot
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.state.GameState
import ir.braranix.app.shared.rooms.RoomPlayerDto
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * Online basketball.
 *
 * The authoritative [GameState] comes from the room's game stream: a shot goes
 * out as a command, and snapshots and event batches from the stream are folded
 * into the UI - see [handle] and its two branches.
 */
class OnlineBasketballViewModel(
    private val roomId: String,
    override val selfId: String,
    players: List<RoomPlayerDto>,
    private val realtime: RealtimeClient,
) : BasketballController() {

    private val seated = players.sortedBy { it.seat }

    override val playerIds: List<String> = seated.map { it.userId }

    private val byId = seated.associateBy { it.userId }

    override val isOnline = true

    override fun nameOf(playerId: String) = byId[playerId]?.displayName ?: "بازیکن"

    override fun avatarOf(playerId: String) = byId[playerId]?.avatarUrl ?: playerId

    /** The authoritative state as received. */
    private var gameState: GameState = ruleSet.setup(
        playerIds = playerIds,
        boardVersion = 1,
        config = JsonObject(emptyMap()),
        rng = SeededRng(0),
    )

    /**
     * The page starts from a local setup seeded with 0 and not connected, so shoot refuses every
     * shot until a snapshot arrives.
     */
    override val ui = MutableStateFlow(project(gameState, BasketballUiState(connected = false)))

    /**
     * The highest event sequence number folded in; events at or below it are
     * dropped. A snapshot resets it without a sequence check.
     */
    private var lastSeq = -1L

    private var flightJob: Job? = null

    /** Re-projects the last known state if no snapshot follows a shot. */
    private var recoverJob: Job? = null

    /** The local turn-timer animation, restarted on every snapshot. */
    private var turnTimerJob: Job? = null

    init {
        screenModelScope.launch {
            // handle suspends, so messages are processed one at a time and in order; a snapshot
            // waiting on a flight holds back later messages.
            realtime.gameMessages(roomId).collect { handle(it) }
        }
        // Ask for the start state and repeat only until the first snapshot
        // has connected this page.
        screenModelScope.launch {
            requestInitialSnapshot()
        }
    }

    /** Re-join until the first authoritative snapshot makes the page usable. */
    private suspend fun requestInitialSnapshot() {
        repeat(INITIAL_SNAPSHOT_ATTEMPTS) {
            // Checked before each join, so a snapshot that arrives during a wait stops further
            // joins.
            if (ui.value.connected) return
            realtime.joinRoom(roomId)
            delay(INITIAL_SNAPSHOT_WAIT_MS)
        }
        // Every attempt went unanswered: report the failed connection.
        if (!ui.value.connected) {
            ui.update { it.copy(connectionFailed = true) }
        }
    }

    override suspend fun leave() {
        realtime.leaveRoom(roomId)
    }

    /**
     * Fires a shot, but only while connected, aiming, on this player's turn
     * and with the game not yet finished.
     */
    override fun shoot(shot: Shot) {
        val s = ui.value
        if (!s.connected || s.phase != BasketballPhase.Aiming) return
        if (s.turn != 0 || ruleSet.isFinished(gameState)) return

        val command = BasketballRuleSet.encode(shot)

        // Animate the shot as decoded from the command that is sent, so the
        // local flight uses the same values the server receives.
        val sent = BasketballRuleSet.decode(command.optionId) ?: return

        // Sent in its own coroutine so the flight starts without waiting for the send.
        screenModelScope.launch { realtime.sendGameCommand(roomId, command) }

        // Our own shot flies right away. If no snapshot arrives within
        // RECOVER_AFTER_MS after it lands, the last known state is projected
        // again.
        flightJob = screenModelScope.launch {
            flyBall(sent, ui.value.hoopX)
            // Only one recovery is pending at a time.
            recoverJob?.cancel()
            recoverJob = screenModelScope.launch {
                delay(RECOVER_AFTER_MS)
                ui.update { project(gameState, it) }
            }
        }
    }

    private suspend fun handle(message: GameServerMessage) {
        when (message) {
            is GameServerMessage.Snapshot -> {
                // A snapshot is authoritative state, not a log entry, so its seq
                // is taken unconditionally.
                lastSeq = message.seq - 1
                // Let a ball in flight land first.
                flightJob?.join()
                // The snapshot supersedes any pending recovery.
                recoverJob?.cancel()
                // Since lastSeq is seq − 1, an event carrying the snapshot's own seq, e.g. 10 with
                // lastSeq 9, still passes the filter.
                gameState = message.state
                // A late snapshot also clears an earlier connectionFailed.
                ui.update { project(gameState, it).copy(connected = true, connectionFailed = false) }
                restartTurnTimer()
            }
            is GameServerMessage.Events -> {
                // Events are ignored until a snapshot has connected this page.
                if (!ui.value.connected) return
                val fresh = message.events.filter { it.seq > lastSeq }

                // Nothing new in this batch.
                if (fresh.isEmpty()) return

                // Takes the highest seq rather than the last one, so an out-of-order batch still
                // moves the cursor forward.
                lastSeq = fresh.maxOf { it.seq }

                // Replay the other players' shots once our own flight has landed.
                val events = fresh.map { it.event }
                flightJob?.join()
                // Events only drive animation; gameState changes only through snapshots.
                for (shot in shotsIn(events)) {
                    if (shot.playerId != selfId) flyBall(shot.shot, shot.hoopX)
                }
            }
        }
    }

    /**
     * Animates the turn timer over [TURN_TIMER_MS].
     *
     * This is a presentation clock only; nothing here ends a turn.
     */
    private fun restartTurnTimer() {
        turnTimerJob?.cancel()
        // Cleared before the finished check, so a finished game shows no timer.
        ui.update { it.copy(turnProgress = null) }

        if (ruleSet.isFinished(gameState)) return
        turnTimerJob = screenModelScope.launch {
            // 15 000 / 100 gives 150 ticks.
            val ticks = (TURN_TIMER_MS / TURN_TIMER_TICK_MS).toInt()
            repeat(ticks) { step ->
                delay(TURN_TIMER_TICK_MS)
                // step + 1 makes the last tick exactly 1.0.
                ui.update { it.copy(turnProgress = (step + 1).toFloat() / ticks.toFloat()) }
            }
        }
    }
    private companion object {
        // Turn-timer length and tick, the wait before re-projecting after a
        // shot, and the retry budget for the initial snapshot.
        const val TURN_TIMER_MS = 15_000L
        const val RECOVER_AFTER_MS = 4_000L
        const val INITIAL_SNAPSHOT_ATTEMPTS = 4
        const val INITIAL_SNAPSHOT_WAIT_MS = 2_500L
        const val TURN_TIMER_TICK_MS = 100L
    }
}
