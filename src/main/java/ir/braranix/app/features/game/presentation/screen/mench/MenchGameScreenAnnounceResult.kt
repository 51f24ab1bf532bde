/*
 * When the game is finished, this plays the win sound and the victory vibration if the local
 * player is first in the ranking, and only the lose sound otherwise.
 */
package ir.braranix.app.features.game.presentation.screen.mench

import ir.braranix.app.coreui.haptics.VibrationPatterns
import ir.braranix.app.coreui.haptics.Vibrator

internal fun announceResult(
    finished: Boolean,
    viewModel: MenchGameController,
    playWin: () -> Unit,
    vibrator: Vibrator,
    playLose: () -> Unit,
) {
    if (!finished) return
    if (viewModel.ranking().firstOrNull() == viewModel.selfId) {
        playWin()
        vibrator.vibrate(VibrationPatterns.victory)
    } else {
        playLose()
    }
}
