package ir.braranix.app.features.settings.data

import ir.braranix.app.coreui.haptics.GameFeedbackSettings
import kotlin.test.Test
import kotlin.test.assertFalse

class GameFeedbackPrefsTest {
    @Test
    fun `the sound switch is kept between runs`() {
        GameFeedbackPrefs().setSoundEnabled(false)
        // The next run starts from the default before the stored choice is restored.
        GameFeedbackSettings.soundEnabled = true
        GameFeedbackPrefs()
        assertFalse(GameFeedbackSettings.soundEnabled)
    }
}
