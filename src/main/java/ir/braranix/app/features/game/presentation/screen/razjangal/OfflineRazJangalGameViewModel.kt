package ir.braranix.app.features.game.presentation.screen.razjangal

import cafe.adriel.voyager.core.model.screenModelScope
import ir.braranix.app.shared.engine.event.project
import ir.braranix.app.shared.engine.games.razjangal.RazJangalMoveOption
import ir.braranix.app.shared.engine.games.razjangal.RazJangalRuleSet
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.CommandSpec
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
 * Offline session controller: the player against [offlineBots] bots on this machine. The shared
 * [RazJangalRuleSet] runs here; each step's events, as the player may see them, play through the
 * [RazJangalEventAnimator] before the new state is shown, and the bots answer with
 * [RandomRazJangalBotStrategy] until the turn comes back or someone has won.
 */
class OfflineRazJangalGameViewModel(offlineBots: Int) : RazJangalGameController {

    private val ruleSet = RazJangalRuleSet()
    private val bot: RazJangalBotStrategy = RandomRazJangalBotStrategy
    override val selfUserId: String = "offline-you"
    override val playerIds: List<String> = listOf(selfUserId) + (1..offlineBots).map { "bot-$it" }

    private val rng = SeededRng(Random.nextLong())
    private var full: GameState = ruleSet.setup(playerIds, 1, JsonObject(emptyMap()), rng)

    private val _uiState = MutableStateFlow(RazJangalGameUiState(gameState = full))
    override val uiState: StateFlow<RazJangalGameUiState> = _uiState

    private val animator = RazJangalEventAnimator(_uiState, ::nameOf)
    private var turnTimerJob: Job? = null

    init {
        restartTurnTimer()
    }

    override fun nameOf(playerId: String): String =
        if (playerId == selfUserId) "تو" else BOT_NAMES[(playerIds.indexOf(playerId) - 1).coerceAtLeast(0) % BOT_NAMES.size]

    override fun avatarOf(playerId: String): String = (playerIds.indexOf(playerId) + 1).toString()

    override fun legalCommands(): List<CommandSpec> = ruleSet.legalCommands(full, selfUserId)

    override fun pendingMoveOptions(gameState: GameState): List<Pair<Command.ChoosePath, RazJangalMoveOption>> =
        ruleSet.pendingMoveOptions(gameState, selfUserId)

    override fun dismissRevealedTreasure() {
        _uiState.update { it.copy(revealedTreasure = null) }
    }

    /** Plays [command] for the player: only on their turn, when idle, and when the rules list it. */
    override fun onCommand(command: Command) {
        val current = _uiState.value
        if (current.isAnimating || current.isSending || current.winnerId != null) return
        if (full.turn.currentPlayerId != selfUserId || legalCommands().none { it.command == command }) return
        turnTimerJob?.cancel()
        // isSending holds the board for the whole step and the bots' answer.
        _uiState.update { it.copy(isSending = true) }
        screenModelScope.launch {
            step(selfUserId, command)
            while (!ruleSet.isFinished(full) && full.turn.currentPlayerId != selfUserId) {
                delay(BOT_THINK_MS)
                val botId = full.turn.currentPlayerId
                val legal = ruleSet.legalCommands(full, botId)
                if (legal.isEmpty()) break
                val choice = bot.choose(full, botId, legal, ruleSet.pendingMoveOptions(full, botId), rng) ?: break
                if (!step(botId, choice)) break
            }
            _uiState.update { it.copy(isSending = false) }
            restartTurnTimer()
        }
    }

    /** Applies one command; its events are animated, then the new state replaces the shown one. */
    private suspend fun step(playerId: String, command: Command): Boolean {
        val result = ruleSet.apply(full, playerId, command, rng) as? StepResult.Success ?: return false
        animator.animate(result.events.mapNotNull { it.project(selfUserId) })
        full = result.newState
        _uiState.update { it.copy(gameState = full) }
        return true
    }

    /** The player's turn countdown; when it runs out the bot strategy plays the turn for them. */
    private fun restartTurnTimer() {
        turnTimerJob?.cancel()
        _uiState.update { it.copy(turnTimerProgress = 0f) }
        if (ruleSet.isFinished(full) || full.turn.currentPlayerId != selfUserId) return
        turnTimerJob = screenModelScope.launch {
            val ticks = (TURN_TIMER_MS / TURN_TIMER_TICK_MS).toInt()
            repeat(ticks) { i ->
                delay(TURN_TIMER_TICK_MS)
                _uiState.update { it.copy(turnTimerProgress = (i + 1) / ticks.toFloat()) }
            }
            bot.choose(full, selfUserId, legalCommands(), pendingMoveOptions(full), rng)?.let { onCommand(it) }
        }
    }

    private companion object {
        val BOT_NAMES = listOf("ربات آرش", "ربات سارا", "ربات کاوه", "ربات نیلو", "ربات بابک")
        const val BOT_THINK_MS = 900L
        const val TURN_TIMER_MS = 15_000L
        const val TURN_TIMER_TICK_MS = 100L
    }
}
