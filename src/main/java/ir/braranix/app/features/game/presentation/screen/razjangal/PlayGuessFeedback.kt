/*
 * Plays the correct or wrong guess sound when guessResultId is nonzero, choosing by guessCorrect.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

internal fun playGuessFeedback(
    state: GameView,
    playGuessCorrect: () -> Unit,
    playGuessWrong: () -> Unit,
) {
    if (state.guessResultId != 0) {
        if (state.guessCorrect) playGuessCorrect() else playGuessWrong()
    }
}
