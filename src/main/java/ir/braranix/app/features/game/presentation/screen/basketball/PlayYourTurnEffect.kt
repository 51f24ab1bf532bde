/*
 * Plays the your-turn cue when turn is 0, no winner is set and turnIndex is above zero, so
 * turnIndex 0 never triggers it.
 */
package ir.braranix.app.features.game.presentation.screen.basketball

import androidx.compose.runtime.State

internal fun playYourTurnEffect(
    playYourTurn: () -> Unit,
    uiDelegate: State<BasketballUiState>,
) {
    val content = uiDelegate.value
    if (content.turn == 0 && content.winner == null && content.turnIndex > 0) {
        playYourTurn()
    }
}
