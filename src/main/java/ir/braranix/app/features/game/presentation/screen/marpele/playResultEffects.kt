/*
 * Once the game is finished, plays the win or lose cue for the local player.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import ir.braranix.app.coreui.haptics.VibrationPatterns
import ir.braranix.app.coreui.haptics.Vibrator

@Suppress("NOTHING_TO_INLINE")
internal inline fun playResultEffects(
    finished: Boolean,
    viewModel: MarPeleGameController,
    playWin: () -> Unit,
    vibrator: Vibrator,
    playLose: () -> Unit,
) {
    if (finished) {
        // The local player wins only when selfId equals the first ranking entry; any other case
        // plays the lose sound with no vibration.
        if (viewModel.ranking().firstOrNull() == viewModel.selfId) {
            playWin()
            vibrator.vibrate(VibrationPatterns.victory)
        } else {
            playLose()
        }
    }
}
