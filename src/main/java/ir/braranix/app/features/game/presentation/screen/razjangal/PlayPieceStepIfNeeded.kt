/*
 * Plays the piece-step sound whenever pieceStepId holds any nonzero value.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

internal fun playPieceStepIfNeeded(
    state: GameView,
    playPieceStep: () -> Unit
): Unit {
    if(state.pieceStepId != 0) {
        playPieceStep()
    }
}
