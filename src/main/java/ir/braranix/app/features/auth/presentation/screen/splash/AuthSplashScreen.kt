/*
 * Shows a spinner while it decides where the app starts: it waits up to five seconds for an update
 * check, then restores the session and routes to the main shell or to the user's current room. The
 * update status is collected as state, so a required update shows a blocking dialog and stops
 * routing. Signed-in users get a profile fetch, and a room id in a successful response picks the
 * lobby.
 */
package ir.braranix.app.features.auth.presentation.screen.splash

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.coreui.component.AppForceUpdateDialog
import ir.braranix.app.coreui.screen.base.BaseSimpleScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.features.appupdate.AppUpdateManager
import ir.braranix.app.features.appupdate.AppUpdateStatus
import ir.braranix.app.features.auth.data.SessionManager
import ir.braranix.app.features.auth.data.SessionState
import ir.braranix.app.features.mainshell.presentation.MainShell
import ir.braranix.app.features.profile.application.usecase.GetMeUseCase
import ir.braranix.app.features.rooms.presentation.screen.lobby.LobbyScreen
import ir.braranix.app.platform.AppInfo
import ir.braranix.app.platform.InviteLinks
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.compose.koinInject

class AuthSplashScreen : BaseSimpleScreen() {

    @Composable
    override fun Content(controllers: ScreenControllers) {
        val sessionManager = koinInject<SessionManager>()
        val getMeUseCase = koinInject<GetMeUseCase>()
        val appUpdateManager = koinInject<AppUpdateManager>()
        val updateStatus by appUpdateManager.status.collectAsState()
        // Any other status, including a still-running or timed-out check, gives null, so no dialog
        // is drawn.
        val required = updateStatus as? AppUpdateStatus.Required
        required?.let { status ->
            AppForceUpdateDialog(
                status.info.latestVersionName,
                AppInfo.versionName,
                appUpdateManager::openDownload,
            )
        }

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }

        // With the Unit key the effect starts once per entry into composition; recompositions
        // caused by status changes do not restart it.
        LaunchedEffect(Unit) {
            // A check slower than 5,000 ms is cancelled and yields null, so routing goes on with
            // whatever status is current.
            withTimeoutOrNull(5_000) { appUpdateManager.check() }
            // Reads the live value rather than the collected one, so a check that just finished
            // counts; returning leaves the user on the spinner behind the dialog.
            if (appUpdateManager.status.value is AppUpdateStatus.Required) return@LaunchedEffect
            sessionManager.restore()
            val signedIn = sessionManager.state.value is SessionState.SignedIn
            if (!signedIn) {
                controllers.navigation.replaceAll(MainShell())
                return@LaunchedEffect
            }
            // Any result other than Success becomes null, so a failed fetch routes to the main
            // shell.
            val live = (getMeUseCase.execute() as? ApiResult.Success)?.data
            val activeRoom = live?.currentRoomId
            // Rejoin the user's current room unless an invite link is waiting to be handled
            if (activeRoom != null && InviteLinks.pendingCode.value == null) {
                controllers.navigation.replaceAll(LobbyScreen(activeRoom))
            } else {
                controllers.navigation.replaceAll(MainShell())
            }
        }
    }
}
