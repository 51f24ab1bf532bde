/*
 * Signals the local player's turn with a sound and a vibration, but only while the game is still
 * running.
 */
package ir.braranix.app.features.game.presentation.screen.mench

import ir.braranix.app.coreui.haptics.VibrationPatterns
import ir.braranix.app.coreui.haptics.Vibrator
import ir.braranix.app.shared.engine.state.GameState

internal fun announceTurn(
    finished: Boolean,
    currentId: String?,
    viewModel: MenchGameController,
    gameState: GameState,
    playYourTurn: () -> Unit,
    vibrator: Vibrator,
) {
    // The turn number must exceed 1, so the opening turn is never announced: turn 1 stays silent
    // and turn 2 plays.
    if (!finished && currentId == viewModel.selfId && gameState.turn.number > 1) {
        playYourTurn()
        vibrator.vibrate(VibrationPatterns.yourTurn)
    }
}
