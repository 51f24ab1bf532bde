package ir.braranix.app.features.mainshell.presentation

import androidx.compose.runtime.State
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.features.auth.data.SessionState
import ir.braranix.app.features.messages.presentation.screen.privateChat.PrivateChatScreen
import ir.braranix.app.features.push.domain.PushBridge

/**
 * Pushes the private chat for a pending conversation id once the user is
 * signed in. [PushBridge.openConversation] is consumed so one request
 * navigates once.
 */
context(controllers: ScreenControllers)
internal suspend fun openPendingConversation(
    pendingConversation: State<String?>,
    sessionState: State<SessionState>,
) {
    // A null id means no request is pending, so the session is not checked.
    val id = pendingConversation.value ?: return
    // While signed out the id stays set, so a later call after sign-in opens the chat.
    if (sessionState.value is SessionState.SignedIn) {
        PushBridge.openConversation.value = null
        controllers.navigation.push(PrivateChatScreen(id))
    }
}
