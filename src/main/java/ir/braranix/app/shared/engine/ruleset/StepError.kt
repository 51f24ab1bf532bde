/*
 * Lists the ways a rule-set step can fail; each one travels inside StepResult.Failure, as when the
 * default removePlayer reports IllegalCommand.
 */
package ir.braranix.app.shared.engine.ruleset

sealed class StepError {
    data class NotPlayersTurn(val playerId: String) : StepError()
    data class IllegalCommand(val reason: String) : StepError()
    data class InvalidChoice(val reason: String) : StepError()
    data class MaxChainDepthExceeded(val depth: Int) : StepError()
}
