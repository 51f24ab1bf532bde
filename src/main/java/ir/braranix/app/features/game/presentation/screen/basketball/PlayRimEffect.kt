/*
 * Plays the rim sound whenever the current state reports at least one rim hit.
 */
package ir.braranix.app.features.game.presentation.screen.basketball

import androidx.compose.runtime.State

internal fun playRimEffect(
    playRim: () -> Unit,
    uiDelegate: State<BasketballUiState>,
) {
    if (uiDelegate.value.rimHitCount > 0) {
        playRim()
    }
}
