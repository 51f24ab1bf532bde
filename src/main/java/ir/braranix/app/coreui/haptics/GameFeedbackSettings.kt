package ir.braranix.app.coreui.haptics

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The live sound and vibration switches that the games read when they play a cue. They start on;
 * GameFeedbackPrefs restores the stored choice into them and writes every change back. Both are
 * snapshot state, so a switch drawn from them follows a change.
 */
object GameFeedbackSettings {
    var soundEnabled: Boolean by mutableStateOf(true)

    var vibrationEnabled: Boolean by mutableStateOf(true)
}
