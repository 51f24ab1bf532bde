/*
 * Mirrors a server-run game on screen. A placeholder state is built locally, then replaced by the
 * server's snapshot, and later event batches are animated on top of it. Two coroutines start at
 * construction: one feeds server messages into handle, the other keeps re-joining the room until a
 * snapshot marks the state connected. Rolling and animating each set a flag, and syncBusy folds
 * both into isBusy.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import cafe.adriel.voyager.core.model.screenModelScope
import ir.braranix.app.core.realtime.GameServerMessage
import ir.braranix.app.core.realtime.RealtimeClient
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.rooms.RoomPlayerDto
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

internal class OnlineMarPeleGameViewModel(
    private val roomId: String,
    override val selfId: String,
    players: List<RoomPlayerDto>,
    private val realtime: RealtimeClient,
) : MarPeleGameController() {

    /**
     * Seat order depends only on user ids, not on the order of the given list.
     */
    private val seated: List<RoomPlayerDto> = players.sortedBy { it.userId }
    override val playerIds: List<String> = seated.map { it.userId }
    private val byId = seated.associateBy { it.userId }

    override val isOnline: Boolean = true
    override val canViewProfiles: Boolean = true

    override fun nameOf(playerId: String): String = byId[playerId]?.displayName ?: "بازیکن"
    override fun avatarOf(playerId: String): String = byId[playerId]?.avatarUrl ?: playerId

    /**
     * Seed 0 and one-player setup exist only so the screen has something to draw; connected=false
     * blocks roll until the first snapshot replaces it.
     */
    private val placeholder = ruleSet.setup(playerIds, 1, JsonObject(emptyMap()), SeededRng(0))
    private val _uiState = MutableStateFlow(
        MarPeleUiState(placeholder, placeholder.pieces.associate { it.id to it.nodeId }, connected = false),
    )
    override val uiState: StateFlow<MarPeleUiState> = _uiState

    private val animator = MarPeleEventAnimator(_uiState, selfId, ::nameOf)

    /**
     * Sequence number of the last applied event, used to drop events already seen.
     */
    private var lastSeq = -1L
    /**
     * Kept apart and combined in syncBusy, so clearing one does not end busy while the other still
     * holds.
     */
    private var animating = false
    private var sending = false
    private var sendingTimeoutJob: Job? = null
    private var turnTimerJob: Job? = null

    init {
        screenModelScope.launch { realtime.gameMessages(roomId).collect { handle(it) } }
        screenModelScope.launch { requestInitialSnapshot() }
    }

    // Ask the server for the authoritative state, re-joining a few times until a
    // snapshot arrives; marks the state as timed out if none ever does.
    private suspend fun requestInitialSnapshot() {
        // Four attempts with 2.5 s waits give up after about 10 s; the check runs before each
        // join, so a snapshot arriving mid-wait stops further joins.
        repeat(INITIAL_SNAPSHOT_ATTEMPTS) {
            if (_uiState.value.connected) return
            realtime.joinRoom(roomId)
            kotlinx.coroutines.delay(INITIAL_SNAPSHOT_WAIT_MS)
        }
        if (!_uiState.value.connected) _uiState.update { it.copy(connectionFailed = true) }
    }

    override fun roll() {
        val state = _uiState.value
        if (!state.connected || state.isBusy || ruleSet.isFinished(state.gameState)) return
        if (state.gameState.turn.currentPlayerId != selfId) return
        sending = true
        syncBusy()
        // Cancels the timeout left by an earlier roll so it cannot clear sending early.
        sendingTimeoutJob?.cancel()
        sendingTimeoutJob = screenModelScope.launch {
            delay(SENDING_TIMEOUT_MS)
            sending = false
            syncBusy()
        }
        // The send runs in its own coroutine so roll returns at once; only a snapshot or the
        // timeout clears sending.
        screenModelScope.launch { realtime.sendGameCommand(roomId, Command.Roll) }
    }

    /** Explicit leave: tells the server this player leaves the room. */
    override suspend fun leave() {
        realtime.leaveRoom(roomId)
    }

    private fun syncBusy() {
        _uiState.update { it.copy(isBusy = animating || sending) }
    }

    private suspend fun handle(message: GameServerMessage) {
        when (message) {
            is GameServerMessage.Snapshot -> {
                // A snapshot with seq 10 sets lastSeq to 9, so an event with seq 10 still animates
                // while older ones are dropped.
                lastSeq = message.seq - 1L
                sendingTimeoutJob?.cancel()
                sending = false
                animating = false
                _uiState.update {
                    val s = message.state
                    val pieces = message.state.pieces.associate { p -> p.id to p.nodeId }
                    it.copy(
                        gameState = s, pieceNodes = pieces, isBusy = false,
                        connected = true, connectionFailed = false,
                    )
                }
                restartTurnTimer()
            }
            is GameServerMessage.Events -> {
                // Events before the first snapshot are ignored and leave lastSeq untouched.
                if (!_uiState.value.connected) return // wait for the authoritative snapshot
                val fresh = message.events.filter { it.seq > lastSeq }
                if (fresh.isEmpty()) return
                // Uses the maximum so a batch listed out of order still advances to its highest
                // seq.
                lastSeq = fresh.maxOf { it.seq }
                animating = true; syncBusy()
                // Suspends until the animation ends; because handle runs inside collect, the next
                // message waits too.
                animator.animate(fresh.map { it.event })
                restartTurnTimer()
                animating = false; syncBusy()
            }
        }
    }

    /**
     * Restarts the real-time countdown for the turn-timeout progress ring;
     * it does not run once the game is finished.
     */
    private fun restartTurnTimer() {
        turnTimerJob?.cancel()
        // Progress resets to zero even when the game is finished, leaving the ring empty.
        _uiState.update { it.copy(turnTimerProgress = 0f) }
        if (ruleSet.isFinished(_uiState.value.gameState)) return
        turnTimerJob = screenModelScope.launch {
            // 15,000 / 100 gives 150 ticks; tick k sets (k + 1) / 150, so progress reaches 1.0
            // after about 15 s.
            val ticks = (TURN_TIMER_MS / TURN_TIMER_TICK_MS).toInt()
            repeat(ticks) { step ->
                delay(TURN_TIMER_TICK_MS)
                _uiState.update { it.copy(turnTimerProgress = (step + 1).toFloat() / ticks) }
            }
        }
    }

    private companion object {
        const val TURN_TIMER_MS = 15_000L
        const val TURN_TIMER_TICK_MS = 100L
        /** Clears the sending flag if the server never answers. */
        const val SENDING_TIMEOUT_MS = 4_000L
        /** How many join attempts to make before giving up on the initial snapshot,
         *  and how long to wait after each one. */
        const val INITIAL_SNAPSHOT_ATTEMPTS = 4
        const val INITIAL_SNAPSHOT_WAIT_MS = 2_500L
    }
}
