/*
 * Shows one player's public profile in Compose and lets the viewer copy their tag, open a private
 * chat, change friendship, block or unblock them, and report them. Content resolves its use cases
 * from Koin and keeps profile, error, block and friendship values in MutableState objects. Three
 * LaunchedEffect blocks hand those state objects to action objects, which write the loaded results
 * back into them. Recomposition then picks the branch to draw: the profile card, an error view
 * with retry, or a spinner. Every click handler launches its work on one remembered coroutine
 * scope, and the results are reported through a single SnackbarHostState drawn at the bottom of
 * the screen.
 */
package ir.braranix.app.features.players.presentation.screen.playerProfile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import ir.braranix.app.coreui.component.AppErrorView
import ir.braranix.app.coreui.screen.base.BaseSimpleScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.friends.application.GetFriendshipStatusUseCase
import ir.braranix.app.features.friends.application.ManageFriendshipUseCase
import ir.braranix.app.features.messages.presentation.screen.privateChat.PrivateChatScreen
import ir.braranix.app.features.profile.application.usecase.GetPlayerProfileUseCase
import ir.braranix.app.features.safety.application.BlockUserUseCase
import ir.braranix.app.features.safety.application.GetBlockedUsersUseCase
import ir.braranix.app.features.safety.application.ReportUserUseCase
import ir.braranix.app.features.safety.presentation.ReportDialog
import ir.braranix.app.features.subscription.application.SubscriptionManager
import ir.braranix.app.shared.friends.FriendshipStatus
import ir.braranix.app.shared.safety.ReportReason
import ir.braranix.app.shared.users.PublicProfileResponse

import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * Public player profile — fetches the user's public profile and renders it.
 */
class PlayerProfileScreen(internal val playerId: String) : BaseSimpleScreen() {
    /**
     * Builds all state before any UI. The rows below depend on the loaded profile, so nothing but
     * the header, the error view or the spinner appears until the profile load fills in a value.
     */
    @Composable
    override fun Content(controllers: ScreenControllers) {
        val getProfile = koinInject<GetPlayerProfileUseCase>()
        val subscriptionManager = koinInject<SubscriptionManager>()
        // The MutableState object itself, and not just its value, is passed to LoadProfileAction
        // so the action can write the result or error into it. Keying it on playerId gives a fresh
        // null state whenever a different player is shown.
        val profileState = remember(playerId) { mutableStateOf<PublicProfileResponse?>(null) }
        val loadErrorState = remember(playerId) { mutableStateOf<String?>(null) }
        var profile by profileState
        var loadError by loadErrorState
        // Bumped by the error view's retry button — flips `loadKey` so the
        // LaunchedEffect below re-fires its load block. Keyed by `playerId`
        // too in case the user navigates to a different profile.
        var loadKey by remember { mutableStateOf(0) }
        // Clearing both states first puts the screen back on the spinner branch during a retry.
        // Otherwise a stale error or profile would stay visible while the new load runs.
        LaunchedEffect(playerId, loadKey) {
            loadError = null
            profile = null
            // LoadProfileAction is built and then invoked as a function inside the effect's
            // coroutine. When playerId or loadKey changes, Compose cancels this coroutine and
            // starts a new one, so only the newest load keeps running.
            LoadProfileAction(getProfile, this@PlayerProfileScreen, loadErrorState, profileState)()
        }
        val clipboard = LocalClipboardManager.current
        val snackbarHost = remember { SnackbarHostState() }
        val scope = rememberCoroutineScope()
        // Block state, initialised from the GetBlockedUsersUseCase lookup below.
        val isBlockedState = remember { mutableStateOf(false) }
        val isBlocked by isBlockedState
        var showReportDialog by remember { mutableStateOf(false) }
        val blockedUsersUseCase = koinInject<GetBlockedUsersUseCase>()
        val blockUserUseCase = koinInject<BlockUserUseCase>()
        val reportUserUseCase = koinInject<ReportUserUseCase>()
        // Keyed only on playerId, so a retry of the profile load does not re-run this block check.
        LaunchedEffect(playerId) {
            CheckBlockedAction(blockedUsersUseCase, this@PlayerProfileScreen, isBlockedState)()
        }

        // Friendship state with this player, loaded per `playerId`.
        val getFriendshipUseCase = koinInject<GetFriendshipStatusUseCase>()
        val manageFriendshipUseCase = koinInject<ManageFriendshipUseCase>()
        // Starts at NONE, so FriendshipRow shows the NONE state until LoadFriendshipAction writes
        // the real status.
        val friendshipState = remember(playerId) { mutableStateOf(FriendshipStatus.NONE) }
        val friendshipStatus by friendshipState
        LaunchedEffect(playerId) {
            LoadFriendshipAction(getFriendshipUseCase, this@PlayerProfileScreen, friendshipState)()
        }

        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Header with a back button.
                val onBack = remember(controllers) { { controllers.navigation.pop() } }
                ProfileHeader(onBack = onBack)

                // Copied to a local because a delegated property cannot be smart-cast. `p` is then
                // non-null inside the branch and in the later `p != null` checks.
                val p = profile
                if (p != null) {
                    val avatarId = p.avatarId
                    val displayName = p.displayName
                    val tag = p.tag
                    // Keyed on `p`, so a newly loaded profile rebuilds the lambda with the new
                    // tag. The snackbar call runs in a launched coroutine so the click returns at
                    // once. The trailing Unit makes the lambda return Unit rather than the Job
                    // from launch.
                    val onCopy = remember(clipboard, p, scope) {
                        {
                            clipboard.setText(AnnotatedString(p.tag))
                            scope.launch {
                                ShowCopiedAction(snackbarHost)()
                            }
                            Unit
                        }
                    }
                    // The chat is opened with playerId as the peer id. Tag, name and avatar come
                    // from the loaded profile, so this handler exists only once a profile is
                    // present.
                    val onMessage = remember(controllers, p, playerId) {
                        {
                            controllers.navigation.push(
                                PrivateChatScreen(
                                    peerUserId = playerId,
                                    peerTag = p.tag,
                                    peerName = p.displayName,
                                    peerAvatarId = p.avatarId,
                                ),
                            )
                        }
                    }
                    ProfileIdentityCard(
                        avatarId = avatarId,
                        displayName = displayName,
                        tag = tag,
                        onCopy = onCopy,
                        onMessage = onMessage,
                    )
                } else if (loadError != null) {
                    // The elvis operator is still needed, because the delegated `loadError` cannot
                    // be smart-cast after the null check above.
                    val errMsg = loadError ?: ""
                    // Each tap raises loadKey, for example from 0 to 1. The changed key restarts
                    // the load effect, which clears both states and shows the spinner again.
                    val onRetry = remember { { loadKey += 1 } }
                    AppErrorView(
                        message = errMsg,
                        modifier = Modifier.weight(1f),
                        onRetry = onRetry,
                    )
                } else {
                    // weight(1f) makes the spinner box take all the column height left under the
                    // header, so the indicator is centred in that area.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(color = AppColors.accent)
                    }
                }

                // Friendship action, shown only for a loaded profile that
                // isn't blocked.
                val friendshipLocal = friendshipStatus
                if (p != null && !isBlocked) {
                    // Keyed on the status, so the lambda is rebuilt after every change. This way
                    // `currentFriendship` passed to the handler is never stale.
                    val onFriendshipAction = remember(scope, friendshipLocal, subscriptionManager, manageFriendshipUseCase, playerId, friendshipStatus) {
                        {
                            scope.launch {
                                // The status read when the lambda was built is passed as
                                // currentFriendship, for example NONE on the first tap. The same
                                // friendshipState object is passed too, so the action can store
                                // the new status, which rebuilds this lambda.
                                ToggleFriendshipAction(
                                    currentFriendship = friendshipLocal,
                                    subscriptionManager = subscriptionManager,
                                    manageFriendship = manageFriendshipUseCase,
                                    screen = this@PlayerProfileScreen,
                                    snackbarHostState = snackbarHost,
                                    friendship = friendshipState,
                                )()
                            }
                            Unit
                        }
                    }
                    FriendshipRow(status = friendshipLocal, onAction = onFriendshipAction)
                }
                if (p != null) {
                    val blocked = isBlocked
                    // This row is drawn whether or not the player is blocked, so the viewer can
                    // also unblock. Both the block state and the friendship state are handed to
                    // toggleBlockUser. While isBlocked is true, the friendship row above is
                    // hidden.
                    val onBlock = remember(scope, blockUserUseCase, playerId, friendshipStatus) {
                        {
                            scope.launch {
                                toggleBlockUser(
                                    blockUser = blockUserUseCase,
                                    snackbarHostState = snackbarHost,
                                    isBlocked = isBlockedState,
                                    friendship = friendshipState,
                                )
                            }
                            Unit
                        }
                    }
                    BlockRow(isBlocked = blocked, onToggle = onBlock)
                }

                if (p != null) {
                    // This only sets the flag. The dialog itself is drawn further down, inside the
                    // outer Box.
                    val onReport = remember { { showReportDialog = true } }
                    ReportRow(onReport = onReport)
                }
            }

            // Placed in the Box rather than the Column, so the dialog is not spaced or weighted
            // like the rows.
            if (showReportDialog) {
                // orEmpty covers the case where the profile is null when the dialog opens.
                val displayName = profile?.displayName.orEmpty()
                // The dialog is closed before the report is sent, so it disappears without waiting
                // for the result. A null details value is sent as an empty string.
                val onSubmit = remember(scope, reportUserUseCase, playerId) {
                    { reason: ReportReason, details: String? ->
                        showReportDialog = false
                        scope.launch {
                            reportUser(
                                reportUser = reportUserUseCase,
                                snackbarHostState = snackbarHost,
                                category = reason,
                                text = details.orEmpty(),
                            )
                        }
                        Unit
                    }
                }
                val onDismiss = remember { { showReportDialog = false } }
                ReportDialog(
                    displayName = displayName,
                    onSubmit = onSubmit,
                    onDismiss = onDismiss,
                )
            }

            // Declared last in the Box, so it is drawn over the column content. It shows the copy,
            // friendship, block and report messages.
            SnackbarHost(
                snackbarHost,
                modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp),
                snackbar = { data -> Snackbar(data) },
            )
        }
    }
}
