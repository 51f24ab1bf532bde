/*
 * Publishes the user's session state as a StateFlow that starts at Loading. restore picks
 * SignedOut or SignedIn by whether a refresh token is stored. onSignedIn saves both tokens, then
 * sets SignedIn. signOut unregisters push, logs out with the stored refresh token, and clears
 * tokens and chat data before setting SignedOut. Separately, each sessionExpired event clears chat
 * data and sets SignedOut.
 */
package ir.braranix.app.features.auth.data

import ir.braranix.app.core.network.SessionEvents
import ir.braranix.app.features.auth.application.usecase.LogoutUseCase
import ir.braranix.app.features.auth.application.usecase.RefreshTokenUseCase
import ir.braranix.app.features.messages.domain.local.ChatLocalStore
import ir.braranix.app.features.push.application.UnregisterPushTokenUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.annotation.Single

@Single
class SessionManager(
    private val tokenStorage: TokenStorage,
    private val refreshTokenUseCase: RefreshTokenUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val chatLocalStore: ChatLocalStore,
    private val unregisterPushTokenUseCase: UnregisterPushTokenUseCase,
) {
    /**
     * Stays Loading until restore, onSignedIn, signOut or an expiry event replaces it.
     */
    private val _state = MutableStateFlow<SessionState>(SessionState.Loading)
    val state: StateFlow<SessionState> = _state.asStateFlow()

    init {
        // An expired session wipes local chat data and signs the user out.
        CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
            SessionEvents.sessionExpired.collect {
                chatLocalStore.clear()
                _state.value = SessionState.SignedOut
            }
        }
    }

    suspend fun restore() {
        // Only whether a refresh token is present is checked, not whether it is still valid.
        if (tokenStorage.getRefreshToken() == null) {
            _state.value = SessionState.SignedOut
            return
        }
        _state.value = SessionState.SignedIn
    }

    suspend fun onSignedIn(accessToken: String, refreshToken: String) {
        // Tokens are saved before SignedIn is emitted, so observers reacting to it can read them.
        tokenStorage.saveTokens(accessToken, refreshToken)
        _state.value = SessionState.SignedIn
    }

    suspend fun signOut() {
        // A failure here is ignored so sign-out still goes on, and this runs before the tokens are
        // cleared.
        runCatching { unregisterPushTokenUseCase.execute() }
        val jti = tokenStorage.getRefreshToken()
        // With no stored refresh token, the logout call is skipped.
        if (jti != null) logoutUseCase.execute(jti)
        tokenStorage.clear()
        chatLocalStore.clear()
        _state.value = SessionState.SignedOut
    }
}
