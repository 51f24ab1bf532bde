/*
 * Waits for the hold time taken from the UI state, then sets diceAtCorner to true. If the
 * coroutine is cancelled during the delay, the flag stays unchanged.
 */
package ir.braranix.app.features.game.presentation.screen.mench

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

internal suspend fun holdDiceAtCorner(ui: State<MenchUiState>, diceAtCorner: MutableState<Boolean>) {
    delay(ui.value.diceHoldMs)
    diceAtCorner.value = true
}
