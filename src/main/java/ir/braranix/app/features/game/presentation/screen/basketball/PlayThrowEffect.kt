/*
 * Plays the throw sound only while the state's phase is Flying; every other phase stays silent.
 */
package ir.braranix.app.features.game.presentation.screen.basketball

import androidx.compose.runtime.State

internal fun playThrowEffect(
    playThrow: () -> Unit,
    uiDelegate: State<BasketballUiState>,
) {
    if (uiDelegate.value.phase == BasketballPhase.Flying) {
        playThrow()
    }
}
