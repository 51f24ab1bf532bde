package ir.braranix.app.features.game.presentation.screen.cuppong

import androidx.compose.runtime.State

/** Plays the bounce sound once the ball has bounced at least once. */
internal suspend fun playBounceEffect(ui: State<CupPongUiState>, playBounce: () -> Unit) {
    // Reads the state at call time, so the sound repeats on every call while the count is
    // positive.
    if (ui.value.bounceCount > 0) playBounce()
}
