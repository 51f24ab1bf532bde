/*
 * Plays capture feedback: a nonzero pieceCaptureId triggers the capture sound, and a vibration
 * follows only when the UI state's captured owner set holds selfUserId.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import androidx.compose.runtime.State
import ir.braranix.app.coreui.haptics.VibrationPatterns
import ir.braranix.app.coreui.haptics.Vibrator

internal fun playCaptureFeedback(
    state: GameView,
    playPieceCapture: () -> Unit,
    selfUserId: String,
    vibrator: Vibrator,
    uiState: State<RazJangalGameUiState>,
) {
    // A zero id skips both sound and vibration.
    if (state.pieceCaptureId != 0) {
        playPieceCapture()
        // Vibrate only when one of the local player's pieces was captured
        if (uiState.value.capturedOwnerIds.contains(selfUserId)) {
            vibrator.vibrate(VibrationPatterns.pieceCaptured)
        }
    }
}
