package ir.braranix.app.features.game.presentation.screen.basketball

import cafe.adriel.voyager.core.model.screenModelScope

import ir.braranix.app.shared.engine.games.basketball.BasketballRuleSet
import ir.braranix.app.shared.engine.games.basketball.Shot
import ir.braranix.app.shared.engine.games.basketball.chooseBotShot
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.StepResult

import kotlin.random.Random

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * Offline basketball controller: the player against a local bot, built on the
 * shared [BasketballController].
 */
class OfflineBasketballViewModel(
    private val random: Random = Random.Default,
    /** Bot accuracy passed to [chooseBotShot], 0..1. */
    private val botAccuracy: Float = 0.5f,
) : BasketballController() {

    override val selfId: String = SELF_ID
    override val playerIds: List<String> = listOf(SELF_ID, BOT_ID)

    /**
     * Seeded from random, so one Random drives both the rule engine and the bot's choices.
     */
    private val rng = SeededRng(random.nextLong())
    private var full = ruleSet.setup(playerIds, 1, JsonObject(emptyMap()), rng)
    override val ui = MutableStateFlow(project(full, BasketballUiState()))

    private var busy = false

    override fun nameOf(playerId: String): String = if (playerId == SELF_ID) "تو" else "ربات آرش"
    override fun avatarOf(playerId: String): String = if (playerId == SELF_ID) "1" else "2"

    override fun shoot(shot: Shot) {
        // Rejects taps while a shot sequence is running, after the game ends, or outside our turn.
        // busy is cleared only once the bot has handed the turn back.
        if (busy || ruleSet.isFinished(full) || full.turn.currentPlayerId != selfId) return
        busy = true
        screenModelScope.launch {
            // Our own shot, then the bot's shots for as long as it holds the turn.
            play(selfId, BasketballRuleSet.encode(shot))
            while (!ruleSet.isFinished(full) && full.turn.currentPlayerId == BOT_ID) {
                delay(BOT_THINK_MS)
                // A rejected bot shot leaves the turn with the bot, so without this break the loop
                // would retry forever.
                if (!play(BOT_ID, BasketballRuleSet.encode(
                    chooseBotShot(botAccuracy, random, ruleSet.hoopXFor(full))))) break
            }
            busy = false
        }
    }

    /** Applies one shot for [playerId], animates its flight, then publishes the new state.
     *  Returns false if the move is rejected. */
    private suspend fun play(playerId: String, command: Command.ChooseOption): Boolean {
        // Any result other than Success counts as a rejection, and the state, UI and animation are
        // left untouched.
        val step = ruleSet.apply(full, playerId, command, rng) as? StepResult.Success ?: return false
        // first() throws if a successful step carries no shot event.
        val info = shotsIn(step.events).first()
        // Animate the flight first, then commit the result.
        flyBall(info.shot, info.hoopX)
        full = step.newState
        ui.update { project(full, it) }
        return true
    }

    private companion object {
        const val SELF_ID = "offline-you"
        const val BOT_ID = "offline-bot"
        const val BOT_THINK_MS = 1_200L
    }
}
