package ir.braranix.app.features.auth.data

import cafe.adriel.voyager.core.screen.Screen
import ir.braranix.app.features.auth.presentation.screen.phone.PhoneEntryScreen
import org.koin.core.annotation.Single

/**
 * Sends signed-out users to the phone entry screen, then resumes their original
 * destination. [pending] holds that destination until it is consumed.
 */
@Single
class AuthGate(private val sessionManager: SessionManager) {

    /**
     * Lives as long as this singleton, so it outlasts the login screens.
     */
    private var pending: Screen? = null

    val isSignedIn: Boolean
        get() = sessionManager.state.value is SessionState.SignedIn

    /** Screen to push for a signed-out user, arming [then] as the resume point. */
    fun loginScreen(then: Screen? = null): Screen {
        // Replaces any earlier resume point, and passing null clears it.
        pending = then
        return PhoneEntryScreen()
    }

    /** Read and clear the resume point. Null when none was armed. */
    fun consumePending(): Screen? = pending.also { pending = null }
}
