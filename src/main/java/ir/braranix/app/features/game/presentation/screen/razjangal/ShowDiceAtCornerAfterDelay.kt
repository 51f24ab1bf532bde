/*
 * Sets isDiceAtCorner to true after suspending 2300 ms, only when commands are enabled and a move
 * is pending; otherwise returns immediately.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun showDiceAtCornerAfterDelay(
    commandsEnabled: Boolean,
    hasPendingMove: Boolean,
    isDiceAtCorner: MutableState<Boolean>,
) {
    if (commandsEnabled && hasPendingMove) {
        delay(2300)
        isDiceAtCorner.value = true
    }
}
