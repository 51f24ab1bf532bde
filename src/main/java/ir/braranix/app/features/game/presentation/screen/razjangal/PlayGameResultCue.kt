/*
 * Plays a result cue only once a winner is set: the win sound and the victory vibration if the
 * winner is this screen's user, otherwise the lose sound alone.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import ir.braranix.app.coreui.haptics.VibrationPatterns
import ir.braranix.app.coreui.haptics.Vibrator

internal fun playGameResultCue(
    state: GameView,
    screen: RazJangalGameScreen,
    vibrator: Vibrator,
    playGameWin: () -> Unit,
    playGameLose: () -> Unit
): Unit {
    val winnerId = state.winnerId
        ?: return
    if(winnerId == screen.selfUserId) {
        playGameWin()
        vibrator.vibrate(VibrationPatterns.victory)
    } else {
        playGameLose()
    }
}
