/*
 * Plays the swish sound whenever the current state's basketCount is above zero.
 */
package ir.braranix.app.features.game.presentation.screen.basketball

import androidx.compose.runtime.State

internal fun playSwishEffect(
    playSwish: () -> Unit,
    uiDelegate: State<BasketballUiState>,
) {
    if (uiDelegate.value.basketCount > 0) {
        playSwish()
    }
}
