package ir.braranix.app.features.game.presentation.screen.marpele

import cafe.adriel.voyager.core.model.screenModelScope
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
 * ViewModel of the OFFLINE Mar-o-Pele game: the player against [BOT_COUNT] bots. The shared
 * [ir.braranix.app.shared.engine.games.maropele.MaroPeleRuleSet] runs here; each roll's events play
 * through the [MarPeleEventAnimator] before the new state is shown, and the bots roll in turn until
 * the turn comes back or the race is over.
 */
internal class OfflineMarPeleGameViewModel : MarPeleGameController() {

    override val selfId: String = "offline-you"
    override val playerIds: List<String> = listOf(selfId) + (1..BOT_COUNT).map { "bot-$it" }

    private val rng = SeededRng(Random.nextLong())
    private var full: GameState = ruleSet.setup(playerIds, 1, JsonObject(emptyMap()), rng)

    private val _uiState = MutableStateFlow(MarPeleUiState(full, full.pieces.associate { it.id to it.nodeId }))
    override val uiState: StateFlow<MarPeleUiState> = _uiState

    private val animator = MarPeleEventAnimator(_uiState, selfId, ::nameOf)
    private var turnTimerJob: Job? = null

    init {
        restartTurnTimer()
    }

    override fun nameOf(playerId: String): String =
        if (playerId == selfId) "تو" else BOT_NAMES[(playerIds.indexOf(playerId) - 1).coerceAtLeast(0) % BOT_NAMES.size]

    override fun avatarOf(playerId: String): String = (playerIds.indexOf(playerId) + 1).toString()

    /** Rolls for the player, only on their turn and while nothing is animating. */
    override fun roll() {
        if (!canRoll()) return
        turnTimerJob?.cancel()
        _uiState.update { it.copy(isBusy = true) }
        screenModelScope.launch {
            step(selfId, Command.Roll)
            // Bots keep rolling while the turn is theirs, also after the player has reached 100.
            while (!ruleSet.isFinished(full) && full.turn.currentPlayerId != selfId) {
                delay(BOT_THINK_MS)
                val bot = full.turn.currentPlayerId
                val command = ruleSet.legalCommands(full, bot).firstOrNull()?.command ?: break
                if (!step(bot, command)) break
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

    /** The player's turn countdown; when it runs out the dice are rolled for them. */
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
            roll()
        }
    }

    private companion object {
        const val BOT_COUNT = 3
        val BOT_NAMES = listOf("ربات آرش", "ربات سارا", "ربات کاوه")
        const val BOT_THINK_MS = 700L
        const val TURN_TIMER_MS = 15_000L
        const val TURN_TIMER_TICK_MS = 100L
    }
}
