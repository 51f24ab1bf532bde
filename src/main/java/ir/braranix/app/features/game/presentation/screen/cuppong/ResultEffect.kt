package ir.braranix.app.features.game.presentation.screen.cuppong

import androidx.compose.runtime.State

/** Plays the win cue if player 0 won, or the lose cue if the other player won. */
internal suspend fun playResultEffect(ui: State<CupPongUiState>, playWin: () -> Unit, playLose: () -> Unit) {
    // Read once so that both checks see the same winner.
    val winner = ui.value.winner
    // Any non-null winner other than 0 plays the lose cue.
    if (winner != null) if (winner == 0) playWin() else playLose()
}
