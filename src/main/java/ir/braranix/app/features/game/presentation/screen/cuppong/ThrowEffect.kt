package ir.braranix.app.features.game.presentation.screen.cuppong

import androidx.compose.runtime.State

/** Plays the throw sound while the ball is in the [CupPongPhase.Flying] phase. */
internal suspend fun playThrowEffect(ui: State<CupPongUiState>, playThrow: () -> Unit) {
    // Checked once per call, and every other phase stays silent.
    if (ui.value.phase == CupPongPhase.Flying) playThrow()
}
