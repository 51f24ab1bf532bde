package ir.braranix.app.features.game.presentation.screen.cuppong

import androidx.compose.runtime.State

/** Plays the your-turn cue on player 0's turn while undecided, once at least one throw was made. */
internal suspend fun playYourTurnEffect(ui: State<CupPongUiState>, playYourTurn: () -> Unit) {
    // A throw sum of zero means no throw yet, so the opening turn stays silent.
    if (ui.value.turn == 0 && ui.value.winner == null &&
        ui.value.throws.sum() > 0
    ) playYourTurn()
}
