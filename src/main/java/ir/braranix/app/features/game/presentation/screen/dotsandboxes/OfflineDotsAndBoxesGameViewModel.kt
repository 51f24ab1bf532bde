/*
 * Runs a local dots-and-boxes game between the user and a bot, keeping the full engine state here
 * and publishing snapshots through uiState. A user's draw applies their move, then a coroutine
 * plays bot moves with a pause for as long as the bot holds the turn, and then restarts the user's
 * countdown. When the countdown runs out, it picks a move for the user and sends it through the
 * same draw path. The busy flag and the cancelled timer job keep these move sources from
 * overlapping.
 */
package ir.braranix.app.features.game.presentation.screen.dotsandboxes

import cafe.adriel.voyager.core.model.screenModelScope

import ir.braranix.app.shared.engine.games.dotsandboxes.DotsAndBoxesBotStrategy
import ir.braranix.app.shared.engine.games.dotsandboxes.DotsAndBoxesLogic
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

class OfflineDotsAndBoxesGameViewModel : DotsAndBoxesGameController() {

    override val selfId: String = "offline-you"
    val botId: String = "bot-1"
    override val playerIds: List<String> = listOf(selfId, botId)
    override val isOnline: Boolean = false

    private val rng = SeededRng(Random.nextLong())
    private var full: GameState = ruleSet.setup(playerIds, 1, JsonObject(emptyMap()), rng)
    private var busy = false
    private var timerJob: Job? = null

    /**
     * Declared after full because snapshot() reads it during initialization.
     */
    private val _ui = MutableStateFlow(snapshot())
    override val uiState: StateFlow<DotsAndBoxesUiState> = _ui

    init {
        startTurnTimer()
    }

    override fun nameOf(id: String): String = if (id == selfId) "تو" else "ربات آرش"
    override fun avatarOf(id: String): String = if (id == selfId) "1" else "2"

    private fun snapshot(lastEdge: String? = null) = DotsAndBoxesUiState(
        gameState = full,
        lastEdge = lastEdge,
        finished = ruleSet.isFinished(full),
    )

    override fun draw(edge: String) {
        // Rejects input while a move sequence is running, after the game ends, on the bot's turn,
        // or for an edge already drawn.
        if (busy || ruleSet.isFinished(full) || full.turn.currentPlayerId != selfId) return
        if (edge in DotsAndBoxesLogic.drawnEdges(full)) return

        timerJob?.cancel()
        // Set before launching, so a tap that arrives during the bot's delays fails the guard
        // above.
        busy = true
        screenModelScope.launch {
            play(selfId, Command.ChooseOption("place", edge))

            // The bot keeps moving as long as it holds the turn (e.g. after completing a box).
            while (!ruleSet.isFinished(full) && full.turn.currentPlayerId == botId) {
                delay(BOT_THINK_MS)
                // A null choice ends the bot loop and returns control to the user.
                val cmd = DotsAndBoxesBotStrategy.choose(full, botId) ?: break
                play(botId, cmd)
            }
            busy = false
            startTurnTimer()
        }
    }

    private fun startTurnTimer() {
        timerJob?.cancel()
        // Progress is reset even when no timer starts, so the bar reads empty during bot turns and
        // after the game ends.
        _ui.update { it.copy(turnTimerProgress = 0f) }
        if (ruleSet.isFinished(full) || full.turn.currentPlayerId != selfId) return

        timerJob = screenModelScope.launch {
            // 15000 ms over 100 ms ticks gives 150 steps, and after tick index i the bar reads
            // (i+1)/150, so index 74 gives 0.5.
            val steps = (TURN_TIMER_MS / TURN_TIMER_TICK_MS).toInt()
            repeat(steps) { i ->
                delay(TURN_TIMER_TICK_MS)
                _ui.update { it.copy(turnTimerProgress = (i + 1).toFloat() / steps.toFloat()) }
            }
            // Time ran out: let the bot strategy pick a move on the player's behalf.
            val auto = DotsAndBoxesBotStrategy.choose(full, selfId)
            if (auto is Command.ChooseOption) draw(auto.optionId)
        }
    }

    private fun play(playerId: String, cmd: Command) {
        val result = ruleSet.apply(full, playerId, cmd, rng)
        if (result is StepResult.Success) {
            full = result.newState
            _ui.update {
                // A fresh snapshot would zero the timer progress, so the current value is carried
                // over. The cast assumes every command played here is a ChooseOption, whose
                // optionId becomes lastEdge.
                snapshot((cmd as Command.ChooseOption).optionId).copy(turnTimerProgress = it.turnTimerProgress)
            }
        }
    }

    companion object {
        private const val BOT_THINK_MS = 800L
        private const val TURN_TIMER_MS = 15_000L
        private const val TURN_TIMER_TICK_MS = 100L
    }
}
