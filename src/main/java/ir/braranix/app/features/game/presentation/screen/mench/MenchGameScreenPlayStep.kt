/*
 * Plays the step sound only when the UI state's stepId is nonzero.
 */
package ir.braranix.app.features.game.presentation.screen.mench

import androidx.compose.runtime.State

internal suspend fun playStepIfReady(playStep: () -> Unit, ui: State<MenchUiState>) {
    if (ui.value.stepId == 0) return
    playStep()
}
