package ir.braranix.app.features.game.presentation.screen.dotsandboxes

import androidx.compose.runtime.State

/** Plays the step sound once the board holds any piece. */
internal fun playStepWhenPieces(playStep: () -> Unit, ui: State<DotsAndBoxesUiState>) {
    // Stays silent while pieces is empty, so a board with no pieces makes no sound.
    if (ui.value.gameState.pieces.isNotEmpty()) playStep()
}
