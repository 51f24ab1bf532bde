package ir.braranix.app.features.game.presentation.screen.razjangal

import cafe.adriel.voyager.core.model.screenModelScope
import ir.braranix.app.core.realtime.GameServerMessage
import ir.braranix.app.core.realtime.RealtimeClient
import ir.braranix.app.shared.engine.games.razjangal.RazJangalRuleSet
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.CommandSpec
import ir.braranix.app.shared.engine.state.GameState
import ir.braranix.app.shared.rooms.RoomPlayerDto
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Online session controller: the server owns the authoritative [GameState]. This class subscribes
 * to [RealtimeClient.gameMessages], adopts each pushed snapshot's state as-is, replays event
 * batches through [RazJangalEventAnimator] and sends the player's commands to the room.
 * Legality checks are delegated to [RazJangalRuleSet].
 */
class RazJangalGameViewModel(
    private val roomId: String,
    override val selfUserId: String,
    players: List<RoomPlayerDto>,
    private val realtime: RealtimeClient,
) : RazJangalGameController {

    private val ruleSet = RazJangalRuleSet()
    /**
     * Sorting by seat gives playerIds in seat order.
     */
    private val seated = players.sortedBy { it.seat }
    override val playerIds: List<String> = seated.map { it.userId }
    private val byId = seated.associateBy { it.userId }
    /**
     * Starts at -1 so an event with seq 0 passes the freshness filter. A snapshot sets it to its
     * own seq minus 1, so an event carrying the snapshot's seq is still replayed.
     */
    private var lastSeq = -1L
    private var sendingTimeoutJob: Job? = null

    private val _uiState = MutableStateFlow(RazJangalGameUiState())
    override val uiState: StateFlow<RazJangalGameUiState> = _uiState
    override val canViewProfiles = true

    /** Animates event batches pushed by the server. */
    private val animator = RazJangalEventAnimator(_uiState, ::nameOf)

    override fun nameOf(playerId: String) =
        byId[playerId]?.displayName ?: "\u0628\u0627\u0632\u06cc\u06a9\u0646"

    /**
     * Ids not among the seated players use the id itself.
     */
    override fun avatarOf(playerId: String) = byId[playerId]?.avatarUrl ?: playerId

    /** Countdown job that fills [RazJangalGameUiState.turnTimerProgress] for the turn ring. */
    private var turnTimerJob: Job? = null

    init {
        screenModelScope.launch {
            realtime.gameMessages(roomId).collect { message -> handle(message) }
        }
        // Rejoin the room until a snapshot arrives; flag a timeout if none does.
        screenModelScope.launch { requestInitialSnapshot() }
    }

    override fun onDispose() {
        super.onDispose()
    }

    private suspend fun requestInitialSnapshot() {
        // Up to 4 joins, 2.5 s apart. That is about 10 s before connectionFailed is raised. The
        // loop stops early once a snapshot has set gameState.
        repeat(INITIAL_SNAPSHOT_ATTEMPTS) {
            if (_uiState.value.gameState != null) return
            realtime.joinRoom(roomId)
            delay(INITIAL_SNAPSHOT_WAIT_MS)
        }
        if (_uiState.value.gameState == null) {
            _uiState.update { it.copy(connectionFailed = true) }
        }
    }

    override fun legalCommands(): List<CommandSpec> {
        val gameState = _uiState.value.gameState ?: return emptyList()
        if (gameState.turn.currentPlayerId != selfUserId) return emptyList()
        return ruleSet.legalCommands(gameState, selfUserId)
    }

    override fun pendingMoveOptions(gameState: GameState) =
        if (gameState.turn.currentPlayerId == selfUserId) {
            ruleSet.pendingMoveOptions(gameState, selfUserId)
        } else {
            emptyList()
        }

    override fun dismissRevealedTreasure() {
        _uiState.update { it.copy(revealedTreasure = null) }
    }

    override fun onCommand(command: Command) {
        val current = _uiState.value
        // Commands are refused while events animate, while a send is pending, and once there is a
        // winner.
        if (current.isAnimating || current.isSending || current.winnerId != null) return
        if (current.currentPlayerId != selfUserId) return
        _uiState.update { it.copy(isSending = true) }
        sendingTimeoutJob?.cancel()
        // If no snapshot arrives within 4 s, this clears isSending so the player can retry. A
        // snapshot cancels it first.
        sendingTimeoutJob = screenModelScope.launch {
            delay(SENDING_TIMEOUT_MS)
            _uiState.update { it.copy(isSending = false) }
        }
        screenModelScope.launch { realtime.sendGameCommand(roomId, command) }
    }

    override suspend fun leave() {
        realtime.leaveRoom(roomId)
    }

    private suspend fun handle(message: GameServerMessage) {
        when (message) {
            is GameServerMessage.Snapshot -> {
                // A snapshot is adopted as the source of truth.
                lastSeq = message.seq - 1L
                sendingTimeoutJob?.cancel()
                _uiState.update {
                    it.copy(
                        gameState = message.state,
                        isAnimating = false,
                        isSending = false,
                        connectionFailed = false,
                    )
                }
                restartTurnTimer()
            }

            is GameServerMessage.Events -> {
                val fresh = message.events
                    .filter { entry -> entry.seq > lastSeq }
                if (fresh.isEmpty()) return
                // Taking the batch maximum keeps lastSeq from moving backwards when entries arrive
                // out of order. Events are animated in their batch order.
                lastSeq = fresh.maxOf { entry -> entry.seq }
                // Hand the fresh events to the animator in order.
                animator.animate(fresh.map { entry -> entry.event })
                restartTurnTimer()
            }
        }
    }

    /**
     * Resets and (re)starts the per-turn countdown: a [TURN_TIMER_MS] window filled in
     * [TURN_TIMER_TICK_MS] steps across [RazJangalGameUiState.turnTimerProgress], restarted on every
     * snapshot and after each animated event batch. No countdown runs once there is a winner.
     */
    private fun restartTurnTimer() {
        turnTimerJob?.cancel()
        // Reset before the winner check, so the ring shows empty when the game is over.
        _uiState.update { it.copy(turnTimerProgress = 0f) }
        if (_uiState.value.winnerId != null) return
        turnTimerJob = screenModelScope.launch {
            // With 15,000 ms and 100 ms ticks this gives 150 steps. Progress is 1/150 after the
            // first tick and reaches exactly 1f on the last.
            val steps = (TURN_TIMER_MS / TURN_TIMER_TICK_MS).toInt()
            repeat(steps) { tick ->
                delay(TURN_TIMER_TICK_MS)
                val progress = (tick + 1).toFloat() / steps
                _uiState.update { it.copy(turnTimerProgress = progress) }
            }
        }
    }

    private companion object {
        /** Per-turn countdown for the turn ring. */
        const val TURN_TIMER_MS = 15_000L
        const val TURN_TIMER_TICK_MS = 100L
        const val SENDING_TIMEOUT_MS = 4_000L
        const val INITIAL_SNAPSHOT_ATTEMPTS = 4
        const val INITIAL_SNAPSHOT_WAIT_MS = 2_500L
    }
}
