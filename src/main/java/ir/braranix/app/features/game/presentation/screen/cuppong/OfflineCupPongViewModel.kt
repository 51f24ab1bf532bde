package ir.braranix.app.features.game.presentation.screen.cuppong

import cafe.adriel.voyager.core.model.screenModelScope
import ir.braranix.app.shared.engine.games.cuppong.CupPongCodec
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.StepResult
import ir.braranix.app.shared.engine.state.GameState
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * CupPong against a bot, on this device. The single source of truth is a
 * [GameState]; the bot picks its throw via [chooseBotThrow].
 */
class OfflineCupPongViewModel(
    private val random: Random = Random,
    private val botAccuracy: Float = 0.45f,
) : CupPongController() {

    override val selfId = SELF_ID
    override val playerIds = listOf(SELF_ID, BOT_ID)
    override fun nameOf(playerId: String) = if (playerId == SELF_ID) "تو" else "ربات آرش"
    override fun avatarOf(playerId: String) = if (playerId == SELF_ID) "1" else "2"

    /**
     * A single seeded generator serves setup and every apply.
     */
    private val rng = SeededRng(random.nextLong())
    private var full: GameState = ruleSet.setup(playerIds, 1, JsonObject(emptyMap()), rng)

    override val ui = MutableStateFlow(project(full, CupPongUiState(listOf(emptyList(), emptyList()))))

    /// busy while an animation plays, so input + bot don't interleave mid-throw
    private var busy = false

    override fun throwBall(pull: Float, aim: Float) {
        if (busy || ruleSet.isFinished(full) || full.turn.currentPlayerId != selfId) return
        busy = true
        screenModelScope.launch {
            val ok = play(selfId, CupPongCodec.encode(pull, aim))
            if (ok) runBot()
            // Cleared only after the bot's turns end, so the player cannot throw during the bot's
            // delays or flights.
            busy = false
        }
    }

    private suspend fun runBot() {
        // Loops because the rules may hand the turn straight back to the bot.
        while (!ruleSet.isFinished(full) && full.turn.currentPlayerId == BOT_ID) {
            delay(BOT_THINK_MS) // "thinking"
            val layout = standingCups(full, selfId)
            // A rejected bot throw ends the loop instead of retrying the same state.
            if (!play(BOT_ID, chooseBotThrow(layout, botAccuracy, random))) return
        }
    }

    /** Applies an already-chosen throw: fly the ball, commit, then announce.
     *  Returns false when the rules reject the command. */
    private suspend fun play(playerId: String, command: Command): Boolean {
        val before = full
        val r = ruleSet.apply(before, playerId, command, rng) as? StepResult.Success ?: return false
        val t = throwsIn(r.events).first()
        // Aim at the target's rack from the state before this throw, so the ball flies at cups
        // that are still standing when it lands.
        val layout = standingCups(before, if (playerId == selfId) opponentId else selfId)
        flyBall(layout, throwOf(t))
        // Commit only after the flight animation, so a hit cup disappears when the ball arrives,
        // not at release.
        full = r.newState
        val nowTurn = full.turn.currentPlayerId
        ui.update { project(full, it) }
        announce(t)
        return true
    }

    private companion object {
        const val SELF_ID = "offline-you"
        const val BOT_ID = "offline-bot"

        /** The bot's "thinking" beat before its throw reveals. */
        const val BOT_THINK_MS = 1400L
    }
}
