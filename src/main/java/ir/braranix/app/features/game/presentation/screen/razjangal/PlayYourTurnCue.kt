/*
 * Plays the turn sound and the yourTurn vibration only while no winner is set and the current
 * player is this screen's user.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import ir.braranix.app.coreui.haptics.VibrationPatterns
import ir.braranix.app.coreui.haptics.Vibrator

internal fun playYourTurnCue(
    state: GameView,
    screen: RazJangalGameScreen,
    vibrator: Vibrator,
    playYourTurn: () -> Unit
): Unit {
    if(state.winnerId == null && state.currentPlayerId == screen.selfUserId) {
        playYourTurn()
        vibrator.vibrate(VibrationPatterns.yourTurn)
    }
}
