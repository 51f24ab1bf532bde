package ir.braranix.app.features.auth.data

/**
 * Loading holds only until restore, sign-in or expiry replaces it.
 */
sealed interface SessionState {
    /** Token state is being restored. */
    data object Loading : SessionState

    /** No valid session. */
    data object SignedOut : SessionState

    /** An active session exists. */
    data object SignedIn : SessionState
}
