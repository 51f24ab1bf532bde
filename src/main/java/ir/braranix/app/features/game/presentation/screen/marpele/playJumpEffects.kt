/*
 * Plays the sound and haptic cue for a ladder or snake jump described by the UI state.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import androidx.compose.runtime.State

import ir.braranix.app.coreui.haptics.VibrationPatterns
import ir.braranix.app.coreui.haptics.Vibrator

@Suppress("NOTHING_TO_INLINE")
internal inline fun playJumpEffects(
    ui: State<MarPeleUiState>,
    playLadder: () -> Unit,
    playSnake: () -> Unit,
    viewModel: MarPeleGameController,
    vibrator: Vibrator,
) {
    // A jumpId of zero means no jump, so nothing plays; any other value plays a ladder sound when
    // jumpUp is true and a snake sound otherwise.
    if (ui.value.jumpId != 0) {
        if (ui.value.jumpUp) playLadder() else playSnake()
        // Vibrate only when the local player's piece slides down a snake
        if (!ui.value.jumpUp && ui.value.jumperId == viewModel.selfId) {
            vibrator.vibrate(VibrationPatterns.pieceCaptured)
        }
    }
}
