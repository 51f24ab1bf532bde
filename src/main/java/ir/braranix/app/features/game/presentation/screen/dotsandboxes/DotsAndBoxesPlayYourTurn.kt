package ir.braranix.app.features.game.presentation.screen.dotsandboxes

import androidx.compose.runtime.State

/** It's now your move and the game is live; skipped on the first turn. */
internal fun playYourTurnWhenDue(
    vm: DotsAndBoxesGameController,
    playYourTurn: () -> Unit,
    ui: State<DotsAndBoxesUiState>,
) {
    // The number > 1 check keeps turn 1 silent even when it is yours. A finished game never plays
    // it.
    if (!ui.value.finished &&
        ui.value.gameState.turn.currentPlayerId == vm.selfId &&
        ui.value.gameState.turn.number > 1
    ) {
        playYourTurn()
    }
}
