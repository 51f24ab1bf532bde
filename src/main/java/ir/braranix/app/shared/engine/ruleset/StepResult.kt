/*
 * Outcome of a rule-set step, returned by apply, customAction and removePlayer: the new GameState
 * with its events, or a StepError.
 */
package ir.braranix.app.shared.engine.ruleset

import ir.braranix.app.shared.engine.event.GameEvent
import ir.braranix.app.shared.engine.state.GameState

sealed class StepResult {
    data class Success(val newState: GameState, val events: List<GameEvent>) : StepResult()
    data class Failure(val error: StepError) : StepResult()
}
