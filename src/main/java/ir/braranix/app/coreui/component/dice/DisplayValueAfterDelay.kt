/*
 * Writes the new value into the shared display state only after a 260 ms suspend.
 */
package ir.braranix.app.coreui.component.dice

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun displayValueAfterDelay(
    value: Int,
    displayedValue: MutableState<Int>,
) {
    delay(260)
    displayedValue.value = value
}
