/*
 * Adapts GameFeedbackPrefs to a Boolean callback that passes each received flag straight to
 * setSoundEnabled.
 */
package ir.braranix.app.features.settings.presentation.screen.settings

import ir.braranix.app.features.settings.data.GameFeedbackPrefs

internal class SoundEnabledReference(receiver: GameFeedbackPrefs) : (Boolean) -> Unit {
    private val receiver: GameFeedbackPrefs = receiver

    override fun invoke(p1: Boolean) {
        receiver.setSoundEnabled(p1)
    }
}
