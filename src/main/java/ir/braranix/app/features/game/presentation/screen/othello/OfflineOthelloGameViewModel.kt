/*
 * Runs an offline Othello match between the local player and a bot. It holds the game state itself
 * and publishes UI snapshots through a state flow. A tap goes through place, which applies the
 * move. The bot then replies after a pause, repeating while it keeps the turn, and the per-move
 * timer restarts afterwards. If the timer runs out on the player's turn, the bot strategy picks
 * the player's move and sends it through place.
 */
package ir.braranix.app.features.game.presentation.screen.othello

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import ir.braranix.app.shared.engine.games.othello.OthelloBotStrategy
import ir.braranix.app.shared.engine.games.othello.OthelloLogic
import ir.braranix.app.shared.engine.games.othello.OthelloRuleSet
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

class OfflineOthelloGameViewModel : ScreenModel {

    val ruleSet = OthelloRuleSet()
    val selfId = "offline-you"
    val botId = "bot-1"
    val playerIds = listOf(selfId, botId)

    private val rng = SeededRng(Random.nextLong())
    private var full: GameState = ruleSet.setup(playerIds, 1, JsonObject(emptyMap()), rng)
    /**
     * Set from an accepted tap until the bot has finished replying, and place ignores input while
     * it is set.
     */
    private var busy = false

    // Per-move countdown timer
    private var timerJob: Job? = null

    // Total passes counter for unique pass event ids
    private var passCounter = 0

    /**
     * Declared after full and passCounter because snapshot reads both during initialization.
     */
    private val _ui = MutableStateFlow(snapshot())
    val uiState: StateFlow<OthelloUiState> = _ui

    init { startTurnTimer() }

    fun nameOf(id: String) = if (id == selfId) "تو" else "ربات آرش"
    fun avatarOf(id: String) = if (id == selfId) "1" else "2"
    fun score(id: String) = OthelloLogic.count(full, id)
    fun ranking() = ruleSet.ranking(full)
    fun isDraw() = ruleSet.isDraw(full)

    /**
     * Hints list the legal cells only while the game is live and it is the player's turn.
     * turnTimerProgress is not set here, so callers copy the current value in.
     */
    private fun snapshot(last: Pair<Int, Int>? = null, passedId: String? = null) = OthelloUiState(
        gameState = full,
        hints = if (ruleSet.isFinished(full) || full.turn.currentPlayerId != selfId) emptySet()
        else OthelloLogic.legalMoves(OthelloLogic.grid(full), selfId).keys,
        lastMove = last,
        passedPlayerId = passedId,
        passId = nextPassId(passedId),
        finished = ruleSet.isFinished(full),
    )

    /**
     * Counts up only when a pass is reported, so each pass gets a new id while other snapshots
     * repeat the last one.
     */
    private fun nextPassId(passedId: String?): Int {
        if (passedId != null) passCounter++
        return passCounter
    }

    fun place(row: Int, col: Int) {
        if (busy || ruleSet.isFinished(full) || full.turn.currentPlayerId != selfId) return
        // Only published hint cells are accepted, so a tap on an illegal cell never reaches the
        // rule set.
        if (row to col !in _ui.value.hints) return
        timerJob?.cancel()
        busy = true
        screenModelScope.launch {
            play(selfId, Command.ChooseOption("place", "$row,$col"))
            // Loops because the player may have no legal reply, leaving the bot several turns in a
            // row. A null bot move ends the loop.
            while (!ruleSet.isFinished(full) && full.turn.currentPlayerId == botId) {
                delay(BOT_THINK_MS)
                val move = OthelloBotStrategy.choose(full, botId) ?: break
                play(botId, move)
            }
            busy = false
            startTurnTimer()
        }
    }

    private fun startTurnTimer() {
        timerJob?.cancel()
        _ui.update { it.copy(turnTimerProgress = 0f) }
        if (ruleSet.isFinished(full) || full.turn.currentPlayerId != selfId) return
        timerJob = screenModelScope.launch {
            // 15000 / 100 gives 150 ticks, so progress rises by 1/150 per tick and reaches 1 at
            // tick 149.
            val totalTicks = (TURN_TIMER_MS / TURN_TIMER_TICK_MS).toInt()
            for (tick in 0 until totalTicks) {
                delay(TURN_TIMER_TICK_MS)
                val progress = (tick + 1).toFloat() / totalTicks
                _ui.update { it.copy(turnTimerProgress = progress) }
            }
            // Time expired — auto-play the bot strategy's move for the player
            val fallbackMove = OthelloBotStrategy.choose(full, selfId) as? Command.ChooseOption ?: return@launch
            val (r, c) = fallbackMove.optionId.split(",").map { it.toInt() }
            // place starts its own coroutine in the screen scope, so cancelling this timer job
            // there does not stop the move.
            place(r, c)
        }
    }

    private fun play(id: String, cmd: Command) {
        // A command that does not succeed is dropped and changes neither state nor UI.
        val result = ruleSet.apply(full, id, cmd, rng) as? StepResult.Success ?: return

        val next = playerIds.first { it != id }
        // If the mover still holds the turn and the game goes on, the other player was skipped.
        // For example, if the bot plays and keeps the turn, passedId becomes selfId.
        val wasPass = full.turn.currentPlayerId == id &&
                result.newState.turn.currentPlayerId == id &&
                !ruleSet.isFinished(result.newState)

        full = result.newState
        val last = (cmd as Command.ChooseOption).optionId.split(",").map { it.toInt() }.let { (r, c) -> r to c }
        // Carries over the running timer progress, which snapshot does not set.
        _ui.update {
            snapshot(
                last = last,
                passedId = if (wasPass) next else null
            ).copy(turnTimerProgress = it.turnTimerProgress)
        }
    }

    override fun onDispose() {
        super.onDispose()
    }

    companion object {
        private const val TURN_TIMER_MS = 15_000L
        private const val TURN_TIMER_TICK_MS = 100L  // update progress every 100ms
        private const val BOT_THINK_MS = 900L
    }
}
