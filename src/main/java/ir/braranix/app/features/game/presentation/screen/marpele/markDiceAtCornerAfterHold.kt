/*
 * Waits for the UI state's dice hold time, then flags the dice as at the corner.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.delay

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun markDiceAtCornerAfterHold(
    ui: State<MarPeleUiState>,
    diceAtCorner: MutableState<Boolean>,
) {
    // If the coroutine is cancelled during this wait, the flag is never set.
    delay(ui.value.diceHoldMs)
    diceAtCorner.value = true
}
