package ir.braranix.app.features.push.domain

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holder bridging native push code and the shared code, so the token provider, pending
 * navigation targets and the token-refresh callback can be reached from either side.
 */
object PushBridge {
    /**
     * While null, both push token use cases return early without calling the repository.
     */
    var tokenProvider: PushTokenProvider? = null

    /** The conversation to open from a push; null when nothing is pending. */
    val openConversation = MutableStateFlow<String?>(null)

    /** True when the friends screen should be opened from a push. */
    val openFriends = MutableStateFlow(false)

    /** Invoked with a refreshed push token. */
    var onTokenRefreshed: (suspend (String) -> Unit)? = null
}
