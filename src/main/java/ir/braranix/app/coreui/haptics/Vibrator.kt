// Stand-in: a desktop has no vibration motor, so this vibrator accepts the games' patterns and
// moves nothing.
package ir.braranix.app.coreui.haptics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Vibration patterns as alternating off and on times in milliseconds, starting with a pause.
 */
object VibrationPatterns {
    val yourTurn: LongArray = longArrayOf(0, 40, 60, 40)

    val pieceCaptured: LongArray = longArrayOf(0, 120)

    val victory: LongArray = longArrayOf(0, 60, 80, 60, 80, 160)
}

/** Takes a vibration pattern; there is no device to drive on the desktop. */
class Vibrator {
    fun vibrate(pattern: LongArray) {}
}

@Composable
fun rememberVibrator(): Vibrator = remember { Vibrator() }
