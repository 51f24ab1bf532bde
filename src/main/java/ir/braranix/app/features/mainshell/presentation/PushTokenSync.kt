package ir.braranix.app.features.mainshell.presentation

import androidx.compose.runtime.State
import ir.braranix.app.features.auth.data.SessionState
import ir.braranix.app.features.push.application.RegisterPushTokenUseCase
import ir.braranix.app.features.push.domain.PushBridge

/**
 * Registers the push token while signed in, then wires
 * [PushBridge.onTokenRefreshed] so a refreshed token is registered too.
 * Nothing happens when the session is not signed in.
 */
internal suspend fun pushTokenSync(
    registerPushToken: RegisterPushTokenUseCase,
    sessionState: State<SessionState>,
) {
    // Signed-out sessions return at once: no token is sent and the refresh callback is left as it
    // was.
    if (sessionState.value is SessionState.SignedIn) {
        registerPushToken.execute()
        // Set only after the current token is registered, so later tokens go through
        // register(token) instead.
        PushBridge.onTokenRefreshed = { token -> registerPushToken.register(token) }
    }
}
