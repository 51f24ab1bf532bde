/*
 * Plays the step sound only when the UI state's stepId is nonzero.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import androidx.compose.runtime.State

@Suppress("NOTHING_TO_INLINE")
internal inline fun playStepIfStarted(
    ui: State<MarPeleUiState>,
    playStep: () -> Unit,
) {
    if (ui.value.stepId != 0) playStep()
}
