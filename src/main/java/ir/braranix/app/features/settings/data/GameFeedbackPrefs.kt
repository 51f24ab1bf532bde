/*
 * Keeps the sound and vibration flags of GameFeedbackSettings in step with persisted storage. Init
 * loads saved values, both enabled on first run; each setter updates the in-memory flag, then
 * persists it.
 */
package ir.braranix.app.features.settings.data

import ir.braranix.app.coreui.haptics.GameFeedbackSettings
import org.koin.core.annotation.Single

@Single
public class GameFeedbackPrefs {
    private val storage = createFeedbackPrefsStorage()

    init {
        // Restore persisted state into the singleton.
        GameFeedbackSettings.soundEnabled = storage.getBoolean(KEY_SOUND, true)
        GameFeedbackSettings.vibrationEnabled = storage.getBoolean(KEY_VIBRATION, true)
    }

    public fun setSoundEnabled(value: Boolean) {
        GameFeedbackSettings.soundEnabled = value
        storage.putBoolean(KEY_SOUND, value)
    }

    public fun setVibrationEnabled(value: Boolean) {
        GameFeedbackSettings.vibrationEnabled = value
        storage.putBoolean(KEY_VIBRATION, value)
    }

    /**
     * Keys under which the flags are stored; renaming them loses previously saved choices.
     */
    private companion object {
        const val KEY_SOUND = "game_sound_enabled"
        const val KEY_VIBRATION = "game_vibration_enabled"
    }
}
