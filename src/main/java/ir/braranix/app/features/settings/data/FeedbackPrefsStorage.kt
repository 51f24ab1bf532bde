/*
 * Minimal boolean key-value storage through which feedback settings are persisted.
 */
package ir.braranix.app.features.settings.data

internal interface FeedbackPrefsStorage {
    fun getBoolean(key: String, default: Boolean): Boolean
    fun putBoolean(key: String, value: Boolean)
}
