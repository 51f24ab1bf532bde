/*
 * Suspends for 200 ms, then plays the roll sound if a callback was given.
 */
package ir.braranix.app.coreui.component.dice

import kotlinx.coroutines.delay

private suspend fun playRollSoundAfterDelay(playRollSound: (() -> Unit)?) {
    delay(200)
    playRollSound?.invoke()
}
