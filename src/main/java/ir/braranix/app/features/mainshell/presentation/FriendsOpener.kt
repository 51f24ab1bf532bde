package ir.braranix.app.features.mainshell.presentation

import androidx.compose.runtime.State
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.features.auth.data.SessionState
import ir.braranix.app.features.friends.presentation.screen.friends.FriendsScreen
import ir.braranix.app.features.push.domain.PushBridge

/**
 * Pushes the friends screen when it has been requested.
 * [PushBridge.openFriends] is consumed so one request navigates once.
 * Signed-in only.
 */
context(controllers: ScreenControllers)
internal suspend fun openFriends(
    openFriends: State<Boolean>,
    sessionState: State<SessionState>,
) {
    // A request made while signed out stays true and is handled by a later call once signed in.
    if (
        openFriends.value &&
        sessionState.value is SessionState.SignedIn
    ) {
        // Reset before navigating, so the flag is already false when push runs.
        PushBridge.openFriends.value = false
        controllers.navigation.push(FriendsScreen())
    }
}
