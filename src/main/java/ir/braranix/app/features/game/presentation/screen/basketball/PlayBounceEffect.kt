/*
 * Plays the bounce sound whenever the current state reports one or more floor bounces.
 */
package ir.braranix.app.features.game.presentation.screen.basketball

import androidx.compose.runtime.State

internal fun playBounceEffect(
    playBounce: () -> Unit,
    uiDelegate: State<BasketballUiState>,
) {
    if (uiDelegate.value.floorBounceCount > 0) {
        playBounce()
    }
}
