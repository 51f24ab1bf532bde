// Stand-in for the push service's device token, which the desktop does not have.
package ir.braranix.stubs.push

import ir.braranix.app.features.push.domain.PushTokenProvider
import java.util.UUID
import java.util.prefs.Preferences

/**
 * Stand-in for the push service's device token, which the desktop does not have. It is installed
 * in PushBridge at the program's start; the token is made once per install and kept in
 * java.util.prefs, so registering and unregistering name the same device between runs.
 */
object InstallPushTokenProvider : PushTokenProvider {
    private val prefs = Preferences.userRoot().node("ir/braranix/app/push")

    override suspend fun currentToken(): String? =
        prefs.get(KEY, null) ?: UUID.randomUUID().toString().also {
            prefs.put(KEY, it)
            prefs.flush()
        }

    private const val KEY = "device_token"
}
