package ir.braranix.app.features.auth

import io.ktor.server.testing.testApplication
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.core.network.MemoryTokenStorage
import ir.braranix.app.coreui.component.toPersianDigits
import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.effectOf
import ir.braranix.app.features.auth.data.SessionManager
import ir.braranix.app.features.auth.data.SessionState
import ir.braranix.app.features.auth.presentation.screen.firstTimeSetup.FirstTimeSetupContract
import ir.braranix.app.features.auth.presentation.screen.firstTimeSetup.FirstTimeSetupScreen
import ir.braranix.app.features.auth.presentation.screen.firstTimeSetup.FirstTimeSetupScreenViewModel
import ir.braranix.app.features.auth.presentation.screen.otp.OtpEntryContract
import ir.braranix.app.features.auth.presentation.screen.otp.OtpEntryScreen
import ir.braranix.app.features.auth.presentation.screen.otp.OtpEntryScreenViewModel
import ir.braranix.app.features.auth.presentation.screen.phone.PhoneEntryScreenContract
import ir.braranix.app.features.auth.presentation.screen.phone.PhoneEntryScreenViewModel
import ir.braranix.app.features.home.presentation.screen.home.HomeContract
import ir.braranix.app.features.home.presentation.screen.home.HomeScreenViewModel
import ir.braranix.app.features.profile.application.usecase.GetMeUseCase
import ir.braranix.app.shared.users.MeResponse
import ir.braranix.app.dropStandaloneScreenModelScope
import ir.braranix.app.standInKoin
import ir.braranix.stubs.server.State
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** Phone entry, OTP entry and first-time setup, through the view models as Koin builds them. */
class SignInTest {
    @AfterTest
    fun dropScope() = dropStandaloneScreenModelScope()

    /** Phone entry, then the code the stand-in printed; returns the OTP screen's view model. */
    private suspend fun requestCode(koin: Koin, phone: String): Pair<OtpEntryScreenViewModel, String> {
        // The phone is fed in Persian digits, so the view model must accept them.
        val phoneVm = koin.get<PhoneEntryScreenViewModel>()
        phoneVm.handleEvents(PhoneEntryScreenContract.Event.PhoneChanged(phone.toPersianDigits()))
        val push = phoneVm.effectOf { phoneVm.handleEvents(PhoneEntryScreenContract.Event.Submit) }
        // The cast and the two assertIs calls fail the test unless the submit's next effect is a
        // Common push of OtpEntryScreen.
        val otp = assertIs<OtpEntryScreen>(assertIs<CommonEffect.Navigation.Push>((push as PhoneEntryScreenContract.Effect.Common).value).screen)
        val code = synchronized(State) { State.otps.getValue(otp.phone) }
        // The OTP view model gets the phone and resend delay carried by the pushed screen.
        return koin.get<OtpEntryScreenViewModel> { parametersOf(otp.phone, otp.resendAvailableInSeconds) } to code
    }

    /**
     * Changing the code is enough to start verification. The next effect is unwrapped from its
     * Common wrapper.
     */
    private suspend fun enterCode(vm: OtpEntryScreenViewModel, code: String): CommonEffect =
        (vm.effectOf { vm.handleEvents(OtpEntryContract.Event.CodeChanged(code.toPersianDigits())) } as OtpEntryContract.Effect.Common).value

    @Test
    fun `a new user signs in with the printed code, then sets a Persian name and an avatar`() = testApplication {
        val tokens = MemoryTokenStorage()
        val koin = standInKoin(tokens).koin

        val phoneVm = koin.get<PhoneEntryScreenViewModel>()
        // A four-digit number must be rejected with this form error.
        phoneVm.handleEvents(PhoneEntryScreenContract.Event.PhoneChanged("۰۹۱۲"))
        phoneVm.handleEvents(PhoneEntryScreenContract.Event.Submit)
        assertEquals("شماره موبایل درست نیست.", phoneVm.state.value.formError?.message)

        val (otpVm, code) = requestCode(koin, "09121110001")
        assertTrue(otpVm.state.value.resendAvailableInSeconds in 1..60)
        // Enters a code that cannot be the real one: "22222" if the real code is "11111",
        // otherwise "11111".
        otpVm.handleEvents(OtpEntryContract.Event.CodeChanged(if (code == "11111") "22222" else "11111"))
        // Waits for the error state, which must also reset the entered code to empty.
        val wrong = withTimeout(10_000) { otpVm.state.first { it.formError != null } }
        assertEquals("کد وارد شده درست نیست.", wrong.formError?.message)
        assertEquals("", wrong.code)

        // A new user is replaced onto first-time setup instead of being signed in, and that screen
        // carries the user and both tokens.
        val replace = assertIs<CommonEffect.Navigation.Replace>(enterCode(otpVm, code))
        val setup = assertIs<FirstTimeSetupScreen>(replace.screen)
        val sessionManager = koin.get<SessionManager>()
        assertNull(tokens.refresh, "a new user's tokens wait for the setup")

        val setupVm = koin.get<FirstTimeSetupScreenViewModel> { parametersOf(setup.user, setup.accessToken, setup.refreshToken) }
        // The avatar list fills in later, so the test waits until it is not empty before picking
        // one.
        val avatars = withTimeout(10_000) { setupVm.state.first { it.avatars.isNotEmpty() } }.avatars
        // A Latin name is refused: the name stays empty and a form error is set.
        setupVm.handleEvents(FirstTimeSetupContract.Event.NameChanged("Sara"))
        assertEquals("", setupVm.state.value.name)
        assertTrue(setupVm.state.value.formError != null)
        setupVm.handleEvents(FirstTimeSetupContract.Event.NameChanged("سارا"))
        setupVm.handleEvents(FirstTimeSetupContract.Event.AvatarSelected(avatars[2]))
        // Confirm must end with PopUntilRoot.
        val done = setupVm.effectOf { setupVm.handleEvents(FirstTimeSetupContract.Event.Confirm) }
        assertEquals(CommonEffect.Navigation.PopUntilRoot, (done as FirstTimeSetupContract.Effect.Common).value)

        // Only after confirm is the session SignedIn, with the stored refresh token equal to the
        // one setup received.
        assertEquals(SessionState.SignedIn, sessionManager.state.value)
        assertEquals(setup.refreshToken, tokens.refresh)
        // Reads the profile back through GetMeUseCase to show that the Persian name and the chosen
        // avatar reached the server.
        val me = (koin.get<GetMeUseCase>().execute() as ApiResult.Success<MeResponse>).data
        assertEquals("سارا" to avatars[2], me.displayName to me.avatarId)
    }

    @Test
    fun `a returning user is signed in straight from the code`() = testApplication {
        val koin = standInKoin().koin
        // The first sign-in of this number makes the user new and leads to setup, which is left
        // unfinished.
        val (first, firstCode) = requestCode(koin, "09121110002")
        assertIs<CommonEffect.Navigation.Replace>(enterCode(first, firstCode))

        // A second code for the same phone signs straight in with PopUntilRoot, even though setup
        // was never confirmed.
        val (again, code) = requestCode(koin, "09121110002")
        assertEquals(CommonEffect.Navigation.PopUntilRoot, enterCode(again, code))
        assertEquals(SessionState.SignedIn, koin.get<SessionManager>().state.value)
    }

    @Test
    fun `a session the server no longer knows signs the user out of home`() = testApplication {
        val tokens = MemoryTokenStorage()
        val koin = standInKoin(tokens).koin
        // Same two rounds as the returning-user test, to reach a signed-in session.
        val (first, firstCode) = requestCode(koin, "09121110003")
        assertIs<CommonEffect.Navigation.Replace>(enterCode(first, firstCode))
        val (again, code) = requestCode(koin, "09121110003")
        enterCode(again, code)

        val home = koin.get<HomeScreenViewModel>()
        // Waits until home has loaded both the profile and the game list.
        val signedIn = withTimeout(10_000) { home.state.first { it.me != null && it.games.isNotEmpty() } }
        assertTrue(signedIn.isSignedIn)

        val userId = signedIn.me!!.id
        synchronized(State) { State.sessions.removeAll { it.userId == userId } }
        // The profile refresh now fails. The session manager must move to SignedOut, home must
        // clear me, and the stored refresh token must be gone.
        home.handleEvents(HomeContract.Event.RefreshProfile)

        withTimeout(10_000) { koin.get<SessionManager>().state.first { it == SessionState.SignedOut } }
        val signedOut = withTimeout(10_000) { home.state.first { !it.isSignedIn } }
        assertNull(signedOut.me)
        assertNull(tokens.refresh)
    }
}
