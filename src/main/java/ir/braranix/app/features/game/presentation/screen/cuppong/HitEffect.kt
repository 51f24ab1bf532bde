package ir.braranix.app.features.game.presentation.screen.cuppong

import androidx.compose.runtime.State

/** Plays the hit sound when any cup has been popped ([CupPongUiState.popped] is not empty). */
internal suspend fun playHitEffect(ui: State<CupPongUiState>, playHit: () -> Unit) {
    // Checked per call, so the sound repeats while any popped cup remains.
    if (ui.value.popped.isNotEmpty()) playHit()
}
