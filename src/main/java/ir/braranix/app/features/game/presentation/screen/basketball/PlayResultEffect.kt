/*
 * Picks the end-of-game sound from winner: 0 plays the win sound, any other non-null value the
 * lose sound, and null plays nothing.
 */
package ir.braranix.app.features.game.presentation.screen.basketball

import androidx.compose.runtime.State

internal fun playResultEffect(
    playWin: () -> Unit,
    playLose: () -> Unit,
    uiDelegate: State<BasketballUiState>,
) {
    val content = uiDelegate.value
    when (content.winner) {
        0 -> playWin()
        null -> Unit
        else -> playLose()
    }
}
