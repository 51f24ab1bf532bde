/*
 * Signals with a sound and a vibration that it is the local player's turn while the game is still
 * running.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import ir.braranix.app.coreui.haptics.VibrationPatterns
import ir.braranix.app.coreui.haptics.Vibrator
import ir.braranix.app.shared.engine.state.GameState

@Suppress("NOTHING_TO_INLINE")
internal inline fun playYourTurnEffects(
    finished: Boolean,
    currentId: String?,
    viewModel: MarPeleGameController,
    gameState: GameState,
    playYourTurn: () -> Unit,
    vibrator: Vibrator,
) {
    // The turn number check keeps turn 1 silent, so the cue first plays on turn 2 or later.
    if (!finished && currentId == viewModel.selfId && gameState.turn.number > 1) {
        playYourTurn()
        vibrator.vibrate(VibrationPatterns.yourTurn)
    }
}
