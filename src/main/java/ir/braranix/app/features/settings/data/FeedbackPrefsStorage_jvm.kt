/*
 * JVM implementation of the feedback storage, backed by java.util.prefs under the user root node.
 */
package ir.braranix.app.features.settings.data

import java.util.prefs.Preferences

internal fun createFeedbackPrefsStorage(): FeedbackPrefsStorage {
    return object : FeedbackPrefsStorage {
        private val prefs = Preferences.userRoot().node("ir/braranix/app/settings")

        /**
         * Returns default when the key is absent or its stored value does not parse as a boolean.
         */
        override fun getBoolean(key: String, default: Boolean): Boolean =
            prefs.getBoolean(key, default)

        override fun putBoolean(key: String, value: Boolean) {
            prefs.putBoolean(key, value)
        }
    }
}
