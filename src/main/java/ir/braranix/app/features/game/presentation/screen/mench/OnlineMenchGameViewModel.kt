package ir.braranix.app.features.game.presentation.screen.mench

import cafe.adriel.voyager.core.model.screenModelScope
import ir.braranix.app.core.realtime.GameServerMessage
import ir.braranix.app.core.realtime.RealtimeClient
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.state.GameState
import ir.braranix.app.shared.rooms.RoomPlayerDto
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * ViewModel of the ONLINE Mench game. Same shared
 * [ir.braranix.app.shared.engine.ruleset.RuleSet] and the same [MenchUiState], but
 * the engine lives on the SERVER: this client keeps a placeholder state only
 * until the first authoritative [GameServerMessage.Snapshot] arrives, and
 * thereafter mirrors the server — taps become [Command]s sent over
 * [RealtimeClient], [GameServerMessage.Events] are replayed through the
 * [MenchEventAnimator], and a fresh snapshot replaces the state outright.
 *
 * Player names/avatars resolve straight from the room roster by user id.
 */
class OnlineMenchGameViewModel(
    arms: Int,
    private val roomId: String,
    override val selfId: String,
    players: List<RoomPlayerDto>,
    private val realtime: RealtimeClient,
) : MenchGameController(arms) {

    /** The seated players sorted by `user_id`. */
    private val seated: List<RoomPlayerDto> = players.sortedBy { it.userId }

    /**
     * Sorting by user id gives every client the same seat order for the same roster.
     */
    override val playerIds: List<String> = seated.map { it.userId }

    private val byId: Map<String, RoomPlayerDto> = seated.associateBy { it.userId }

    /**
     * Ids missing from the roster fall back to a generic name.
     */
    override fun nameOf(playerId: String): String =
        byId[playerId]?.displayName ?: "بازیکن"

    /**
     * Ids missing from the roster fall back to the id itself.
     */
    override fun avatarOf(playerId: String): String = byId[playerId]?.avatarUrl ?: playerId

    override val isOnline: Boolean = true

    override val canViewProfiles: Boolean = true

    /**
     * Fixed seed and rng keep this placeholder the same on every run until the first snapshot
     * replaces it.
     */
    private val placeholder: GameState =
        ruleSet.setup(playerIds, boardVersion = 1, config = JsonObject(emptyMap()), rng = SeededRng(0L))

    private val _uiState = MutableStateFlow(
        MenchUiState(
            gameState = placeholder,
            pieceNodes = placeholder.pieces.associate { it.id to it.nodeId },
            connected = false,
        ),
    )
    override val uiState: StateFlow<MenchUiState> = _uiState

    private val animator = MenchEventAnimator(_uiState, selfId, ::nameOf)

    /** Highest `seq` already applied (animated or snapshot-applied). -1 = none yet. */
    private var lastSeq: Long = -1

    /** True while events are being replayed; feeds isBusy. */
    private var animating: Boolean = false

    /**
     * True between sending a command and the next snapshot coming back — or
     * until [SENDING_TIMEOUT_MS] passes without one.
     */
    private var sending: Boolean = false

    private var sendingTimeoutJob: Job? = null

    private var turnTimerJob: Job? = null

    init {
        screenModelScope.launch {
            realtime.gameMessages(roomId).collect { message -> handle(message) }
        }
        screenModelScope.launch { requestInitialSnapshot() }
    }

    /**
     * Ask the server for this seat's current state, retrying a few times until
     * a snapshot connects us. Gives up after [INITIAL_SNAPSHOT_ATTEMPTS] and
     * shows a connect-failed state instead of spinning forever.
     */
    private suspend fun requestInitialSnapshot() {
        // Up to 4 joins, 2.5 s apart, so about 10 s pass before connectionFailed is shown.
        repeat(INITIAL_SNAPSHOT_ATTEMPTS) {
            if (_uiState.value.connected) return
            realtime.joinRoom(roomId)
            delay(INITIAL_SNAPSHOT_WAIT_MS)
        }
        if (!_uiState.value.connected) {
            _uiState.update { it.copy(connectionFailed = true) }
        }
    }

    override fun roll() = send(Command.Roll)

    override fun selectPiece(pieceId: String) = send(Command.SelectPiece(pieceId))

    /** Guards a tap against the illegal cases — not connected, busy, game over, or not our
     * turn — then hands the command to the server and locks the board until its reply
     * arrives (see [sending]). */
    private fun send(command: Command) {
        val s = _uiState.value
        if (!s.connected || s.isBusy) return
        if (ruleSet.isFinished(s.gameState)) return
        if (s.gameState.turn.currentPlayerId != selfId) return
        // The board locks before the command goes out, so a second tap cannot send twice while the
        // reply is pending.
        sending = true
        syncBusy()
        // Drop any earlier timeout so it cannot clear this new lock before its own 4 s have
        // passed.
        sendingTimeoutJob?.cancel()
        sendingTimeoutJob = screenModelScope.launch {
            delay(SENDING_TIMEOUT_MS)
            sending = false
            syncBusy()
        }
        screenModelScope.launch { realtime.sendGameCommand(roomId, command) }
    }

    override suspend fun leave() {
        realtime.leaveRoom(roomId)
    }

    /**
     * Either flag alone keeps the board locked.
     */
    private fun syncBusy() = _uiState.update { it.copy(isBusy = animating || sending) }

    private suspend fun handle(message: GameServerMessage) {
        when (message) {
            is GameServerMessage.Snapshot -> {
                // Authoritative: adopt seq, replace the displayed state, unlock.
                lastSeq = message.seq - 1
                sendingTimeoutJob?.cancel()
                sending = false
                animating = false
                _uiState.update {
                    it.copy(
                        gameState = message.state,
                        pieceNodes = message.state.pieces.associate { p -> p.id to p.nodeId },
                        isBusy = false,
                        connected = true,
                        connectionFailed = false,
                    )
                }
                restartTurnTimer()
            }
            is GameServerMessage.Events -> {
                // Ignore events until a snapshot has connected us; anything at or
                // below lastSeq was already applied.
                if (!_uiState.value.connected) return
                // Events are filtered one by one, so a batch overlapping what was already applied
                // keeps only its newer tail and duplicates are dropped.
                val fresh = message.events.filter { it.seq > lastSeq }
                if (fresh.isEmpty()) return
                // Advance lastSeq before animating so a repeated batch arriving afterwards is
                // filtered out.
                lastSeq = fresh.maxOf { it.seq }
                // collect hands messages to handle one at a time, and the board stays locked while
                // this batch plays.
                animating = true
                syncBusy()
                animator.animate(fresh.map { it.event })
                restartTurnTimer()
                animating = false
                syncBusy()
            }
        }
    }

    /**
     * Restarts the cosmetic countdown for the current turn shown in
     * `turnTimerProgress` — not an enforced deadline here.
     */
    private fun restartTurnTimer() {
        // Cancel first so an older countdown cannot keep writing turnTimerProgress over the new one.
        turnTimerJob?.cancel()
        _uiState.update { it.copy(turnTimerProgress = 0f) }
        // Progress is reset to 0 before this check, so a finished game shows an empty bar with no
        // countdown.
        if (ruleSet.isFinished(_uiState.value.gameState)) return
        turnTimerJob = screenModelScope.launch {
            // 15_000 / 100 gives 150 ticks; progress runs 1/150, 2/150 … and reaches exactly 1f on
            // the last tick.
            val ticks = (TURN_TIMER_MS / TURN_TIMER_TICK_MS).toInt()
            repeat(ticks) { i ->
                delay(TURN_TIMER_TICK_MS)
                _uiState.update { it.copy(turnTimerProgress = ((i + 1) / ticks.toFloat())) }
            }
        }
    }

    private companion object {
        const val TURN_TIMER_MS = 15_000L
        const val TURN_TIMER_TICK_MS = 100L
        const val SENDING_TIMEOUT_MS = 4_000L
        /** Retry budget for [requestInitialSnapshot] before showing a connect-failed state. */
        const val INITIAL_SNAPSHOT_ATTEMPTS = 4
        const val INITIAL_SNAPSHOT_WAIT_MS = 2_500L
    }
}
