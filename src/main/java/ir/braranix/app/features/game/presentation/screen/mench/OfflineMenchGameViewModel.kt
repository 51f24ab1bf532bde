package ir.braranix.app.features.game.presentation.screen.mench

import cafe.adriel.voyager.core.model.screenModelScope
import ir.braranix.app.shared.engine.games.ludo.GreedyLudoBotStrategy
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.StepResult
import ir.braranix.app.shared.engine.state.GameState
import kotlin.random.Random
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * ViewModel of the OFFLINE Mench game: the player against [arms] - 1 bots, one on each other arm.
 * The shared [ir.braranix.app.shared.engine.games.ludo.LudoRuleSet] runs here; each step's events
 * play through the [MenchEventAnimator] before the new state is shown, and the bots answer with
 * [GreedyLudoBotStrategy] until the turn comes back or the game ends.
 */
class OfflineMenchGameViewModel(arms: Int) : MenchGameController(arms) {

    override val selfId: String = "offline-you"
    override val playerIds: List<String> = listOf(selfId) + (1 until arms).map { "bot-$it" }

    private val rng = SeededRng(Random.nextLong())
    private var full: GameState = ruleSet.setup(playerIds, 1, JsonObject(emptyMap()), rng)

    private val _uiState = MutableStateFlow(MenchUiState(full, full.pieces.associate { it.id to it.nodeId }))
    override val uiState: StateFlow<MenchUiState> = _uiState

    private val animator = MenchEventAnimator(_uiState, selfId, ::nameOf)
    private var turnTimerJob: Job? = null

    init {
        restartTurnTimer()
    }

    override fun nameOf(playerId: String): String =
        if (playerId == selfId) "تو" else BOT_NAMES[(playerIds.indexOf(playerId) - 1).coerceAtLeast(0) % BOT_NAMES.size]

    override fun avatarOf(playerId: String): String = (playerIds.indexOf(playerId) + 1).toString()

    override fun roll() = play(Command.Roll)

    override fun selectPiece(pieceId: String) = play(Command.SelectPiece(pieceId))

    /** Plays [command] for the player, only on their turn, when idle and when the rules list it. */
    private fun play(command: Command) {
        if (_uiState.value.isBusy || ruleSet.isFinished(full) || full.turn.currentPlayerId != selfId) return
        if (ruleSet.legalCommands(full, selfId).none { it.command == command }) return
        turnTimerJob?.cancel()
        _uiState.update { it.copy(isBusy = true) }
        screenModelScope.launch {
            step(selfId, command)
            // Bots keep playing while the turn is theirs, also after the player has finished.
            while (!ruleSet.isFinished(full) && full.turn.currentPlayerId != selfId) {
                delay(BOT_THINK_MS)
                val bot = full.turn.currentPlayerId
                val legal = ruleSet.legalCommands(full, bot)
                if (legal.isEmpty()) break
                if (!step(bot, GreedyLudoBotStrategy.choose(full, bot, legal, ruleSet, board, rng))) break
            }
            _uiState.update { it.copy(isBusy = false) }
            restartTurnTimer()
        }
    }

    /** Applies one command; its events are animated, then the new state replaces the shown one. */
    private suspend fun step(playerId: String, command: Command): Boolean {
        val result = ruleSet.apply(full, playerId, command, rng) as? StepResult.Success ?: return false
        animator.animate(result.events)
        full = result.newState
        _uiState.update { it.copy(gameState = full, pieceNodes = full.pieces.associate { p -> p.id to p.nodeId }) }
        return true
    }

    /** The player's turn countdown; when it runs out the rules' idle command is played for them. */
    private fun restartTurnTimer() {
        turnTimerJob?.cancel()
        _uiState.update { it.copy(turnTimerProgress = 0f) }
        if (ruleSet.isFinished(full) || full.turn.currentPlayerId != selfId) return
        turnTimerJob = screenModelScope.launch {
            val ticks = (TURN_TIMER_MS / TURN_TIMER_TICK_MS).toInt()
            repeat(ticks) { i ->
                delay(TURN_TIMER_TICK_MS)
                _uiState.update { it.copy(turnTimerProgress = (i + 1) / ticks.toFloat()) }
            }
            ruleSet.idleCommand(full, selfId, rng)?.let { play(it) }
        }
    }

    private companion object {
        val BOT_NAMES = listOf("ربات آرش", "ربات سارا", "ربات کاوه", "ربات نیلو", "ربات بابک")
        const val BOT_THINK_MS = 700L
        const val TURN_TIMER_MS = 15_000L
        const val TURN_TIMER_TICK_MS = 100L
    }
}
