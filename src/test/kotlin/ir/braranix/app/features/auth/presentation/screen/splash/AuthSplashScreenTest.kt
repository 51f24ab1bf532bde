/*
 * Renders the splash screen headlessly inside an isolated Koin context and captures the first
 * navigation command it emits. The signed-out case must route to the main shell. The signed-in
 * case first creates a room and must route to that room's lobby. In each case, the session
 * manager's state afterwards has to agree with the route taken.
 */
package ir.braranix.app.features.auth.presentation.screen.splash

import androidx.compose.ui.ImageComposeScene
import cafe.adriel.voyager.core.screen.Screen
import io.ktor.server.testing.testApplication
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.core.network.MemoryTokenStorage
import ir.braranix.app.coreui.app.AppProviders
import ir.braranix.app.coreui.navigation.controller.NavigationCommand
import ir.braranix.app.coreui.navigation.controller.NavigationControllerImpl
import ir.braranix.app.coreui.navigation.controller.NavigationStateReaderImpl
import ir.braranix.app.coreui.overlay.bottomsheet.BottomSheetControllerImpl
import ir.braranix.app.coreui.overlay.dialog.DialogControllerImpl
import ir.braranix.app.coreui.overlay.notification.NotificationControllerImpl
import ir.braranix.app.features.auth.application.usecase.RequestOtpUseCase
import ir.braranix.app.features.auth.application.usecase.VerifyOtpUseCase
import ir.braranix.app.features.auth.data.SessionManager
import ir.braranix.app.features.auth.data.SessionState
import ir.braranix.app.features.mainshell.presentation.MainShell
import ir.braranix.app.features.rooms.application.usecase.CreateRoomUseCase
import ir.braranix.app.features.rooms.domain.model.RoomCommandResult
import ir.braranix.app.features.rooms.presentation.screen.lobby.LobbyScreen
import ir.braranix.app.shared.auth.OtpVerifyResponse
import ir.braranix.app.shared.rooms.RoomVisibility
import ir.braranix.app.standInKoin
import ir.braranix.stubs.server.State
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.koin.compose.KoinIsolatedContext
import org.koin.core.KoinApplication
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

/** Where the splash sends the user once the update check and the session restore are done. */
class AuthSplashScreenTest {

    /**
     * Starts collecting navigation commands before the scene exists. UNDISPATCHED runs the
     * collector at once up to its suspension inside first(), so it is already waiting when the
     * splash sends its command. The result is the target screen of that first command, which must
     * be a ReplaceAll.
     */
    private suspend fun firstRoute(koinApp: KoinApplication): Screen = coroutineScope {
        val navigation = NavigationControllerImpl()
        val first = async(start = CoroutineStart.UNDISPATCHED) { navigation.commands.first() }
        // The splash is the only content, wrapped in AppProviders that hand it this test's
        // navigation controller and fresh overlay controllers.
        val scene = ImageComposeScene(width = 480, height = 800, content = {
            KoinIsolatedContext(koinApp) {
                AppProviders(navigation, NavigationStateReaderImpl(), DialogControllerImpl(), BottomSheetControllerImpl(), NotificationControllerImpl()) {
                    AuthSplashScreen().Content()
                }
            }
        })
        try {
            // One render composes the splash and starts its work. The 10 s timeout turns a splash
            // that never navigates into a failure instead of a hang.
            scene.render()
            // assertIs both checks the command type and casts it, which is what lets .screen be
            // read.
            assertIs<NavigationCommand.ReplaceAll>(withTimeout(10_000) { first.await() }).screen
        } finally {
            // Runs even when the timeout or the type check throws, so the scene never outlives the
            // call.
            scene.close()
        }
    }

    @Test
    fun `signed out, the splash opens the main shell`() = testApplication {
        // No tokens are stored for this Koin graph, so the splash has no session to restore.
        val koinApp = standInKoin()
        assertIs<MainShell>(firstRoute(koinApp))
        assertEquals(SessionState.SignedOut, koinApp.koin.get<SessionManager>().state.value)
    }

    @Test
    fun `signed in and seated in a room, the splash opens its lobby`() = testApplication {
        // The same token storage is given to the Koin graph and later filled by hand, so the
        // splash sees the session created below.
        val tokens = MemoryTokenStorage()
        val koinApp = standInKoin(tokens)
        val koin = koinApp.koin
        val phone = "+989121110004"
        koin.get<RequestOtpUseCase>().execute(phone)
        // The stub server keeps issued codes in its shared State, read under that object's lock;
        // getValue throws if no code was recorded for this phone.
        val code = synchronized(State) { State.otps.getValue(phone) }
        // The cast throws unless verification succeeded, so a failed sign-in stops the test here.
        val session = (koin.get<VerifyOtpUseCase>().execute(phone, code) as ApiResult.Success<OtpVerifyResponse>).data
        tokens.saveTokens(session.accessToken, session.refreshToken)
        // Creating a room while signed in is what gives the splash a lobby to open.
        assertIs<RoomCommandResult.Success<*>>(koin.get<CreateRoomUseCase>().execute("mench", RoomVisibility.PUBLIC))

        assertIs<LobbyScreen>(firstRoute(koinApp))
        assertEquals(SessionState.SignedIn, koin.get<SessionManager>().state.value)
    }
}
