package ir.braranix.app.shared.engine

import ir.braranix.app.shared.engine.rng.Rng
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.RuleSet
import ir.braranix.app.shared.engine.ruleset.StepError
import ir.braranix.app.shared.engine.ruleset.StepResult
import ir.braranix.app.shared.engine.state.GameState
import kotlinx.serialization.json.JsonObject
import kotlin.test.assertIs

/** Test dice: hands out [values] in order, for rolls a test must know in advance. */
class FixedRng(vararg values: Int) : Rng {
    private val queue = ArrayDeque(values.toList())
    override fun nextInt(until: Int): Int = queue.removeFirst()
    override fun nextInt(from: Int, until: Int): Int = queue.removeFirst()
    override fun nextDouble(): Double = 0.0
}

fun RuleSet.start(vararg playerIds: String, rng: Rng = SeededRng(7)): GameState =
    setup(playerIds.toList(), 1, JsonObject(emptyMap()), rng)

/** Applies [command], which must be accepted. */
fun RuleSet.ok(state: GameState, playerId: String, command: Command, rng: Rng = SeededRng(7)): StepResult.Success =
    assertIs<StepResult.Success>(apply(state, playerId, command, rng), "$command by $playerId")

/** Applies [command], which must be refused; returns why. */
fun RuleSet.refused(state: GameState, playerId: String, command: Command, rng: Rng = SeededRng(7)): StepError =
    assertIs<StepResult.Failure>(apply(state, playerId, command, rng)).error

/** Plays [next]'s command for the current player until the game ends; returns the final state. */
fun RuleSet.playOut(state: GameState, rng: Rng, maxSteps: Int = 5000, next: (GameState, String) -> Command): GameState {
    var s = state
    repeat(maxSteps) {
        if (isFinished(s)) return s
        val player = s.turn.currentPlayerId
        s = ok(s, player, next(s, player), rng).newState
    }
    error("game did not end in $maxSteps commands")
}
