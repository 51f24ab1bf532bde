/*
 * Announces a capture from the UI state: a sound for any capture, plus vibration when the local
 * player owns a captured piece.
 */
package ir.braranix.app.features.game.presentation.screen.mench

import androidx.compose.runtime.State
import ir.braranix.app.coreui.haptics.VibrationPatterns
import ir.braranix.app.coreui.haptics.Vibrator

internal suspend fun announceCapture(
    playCapture: () -> Unit,
    viewModel: MenchGameController,
    vibrator: Vibrator,
    ui: State<MenchUiState>,
) {
    // A captureId of 0 skips both the sound and the vibration.
    if (ui.value.captureId == 0) return
    playCapture()
    if (viewModel.selfId in ui.value.capturedOwnerIds) vibrator.vibrate(VibrationPatterns.pieceCaptured)
}
