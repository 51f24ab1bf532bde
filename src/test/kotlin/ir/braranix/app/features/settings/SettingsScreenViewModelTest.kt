/*
 * Builds a SettingsScreenViewModel from real use cases, repositories and one SessionManager, all
 * wired to a FakeApi that picks its reply from the "METHOD path" string of each call. The tests
 * then drive the view model with events and read its state and effect flows. await blocks until
 * the state matches a predicate, and effectOf subscribes to effects before it sends the event.
 * Before each test the main dispatcher is set to Unconfined. After each test it is reset, and the
 * global PurchaseBridge.launcher is cleared, because one test installs a launcher there.
 */
package ir.braranix.app.features.settings

import io.ktor.http.HttpStatusCode
import ir.braranix.app.core.network.MemoryTokenStorage
import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.features.FakeApi
import ir.braranix.app.features.auth.application.usecase.LogoutUseCase
import ir.braranix.app.features.auth.application.usecase.RefreshTokenUseCase
import ir.braranix.app.features.auth.data.AuthGate
import ir.braranix.app.features.auth.data.SessionManager
import ir.braranix.app.features.auth.data.SessionState
import ir.braranix.app.features.auth.infrastructure.repository.AuthRepositoryImpl
import ir.braranix.app.features.auth.presentation.screen.phone.PhoneEntryScreen
import ir.braranix.app.features.fail
import ir.braranix.app.features.messages.infrastructure.local.InMemoryChatLocalStore
import ir.braranix.app.features.ok
import ir.braranix.app.features.profile.application.usecase.GetMeUseCase
import ir.braranix.app.features.profile.infrastructure.repository.ProfileRepositoryImpl
import ir.braranix.app.features.push.application.UnregisterPushTokenUseCase
import ir.braranix.app.features.push.infrastructure.DeviceRepositoryImpl
import ir.braranix.app.features.settings.presentation.screen.settings.SettingsContract.Effect
import ir.braranix.app.features.settings.presentation.screen.settings.SettingsContract.Event
import ir.braranix.app.features.settings.presentation.screen.settings.SettingsContract.State
import ir.braranix.app.features.settings.presentation.screen.settings.SettingsScreenViewModel
import ir.braranix.app.features.subscription.application.SubscriptionManager
import ir.braranix.app.features.subscription.domain.PurchaseBridge
import ir.braranix.app.features.subscription.infrastructure.SubscriptionRepositoryImpl
import ir.braranix.app.shared.subscription.SubscriptionStatus
import ir.braranix.app.shared.users.MeResponse
import ir.braranix.stubs.billing.UnpaidPurchaseLauncher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

/** The settings tab: profile and subscription status, about, restore, logout with its confirm, login for a guest. */
class SettingsScreenViewModelTest {
    /**
     * This is a var so a test can change the /me reply between the first load and a retry. The
     * FakeApi lambda reads it again on every call.
     */
    private var meReply = ok(MeResponse("u1", "مینا", "1", "mina#1", "0912***0000", "2026-01-01"))
    /**
     * Any call not listed here gets a 404 "not_found" reply with the call as its message, so an
     * unexpected request shows up as a failure. The test also reads api.calls to check which
     * requests were made.
     */
    private val api = FakeApi { call, _ ->
        when (call) {
            "GET /me" -> meReply
            "GET /subscription" -> ok(SubscriptionStatus(active = false))
            "POST /auth/logout", "POST /devices/unregister" -> ok(Unit)
            else -> fail(HttpStatusCode.NotFound, "not_found", call)
        }
    }
    /**
     * The same SessionManager instance goes to the view model, to AuthGate and to
     * SubscriptionManager, so a sign-in or logout through it reaches all three. Logout and device
     * unregister use the same fake client.
     */
    private val session = AuthRepositoryImpl(api.client).let { auth ->
        SessionManager(
            MemoryTokenStorage(), RefreshTokenUseCase(auth), LogoutUseCase(auth),
            InMemoryChatLocalStore(), UnregisterPushTokenUseCase(DeviceRepositoryImpl(api.client)),
        )
    }

    /**
     * Each call builds a new view model. The tests put the session into its state first and only
     * then call this.
     */
    private fun viewModel() = SettingsScreenViewModel(
        GetMeUseCase(ProfileRepositoryImpl(api.client)), session, AuthGate(session),
        SubscriptionManager(SubscriptionRepositoryImpl(api.client), session),
    )

    /**
     * Waits up to 5 s for the first state that matches the predicate and returns that state. If
     * the time runs out, withTimeout throws and the test fails instead of hanging.
     */
    private fun SettingsScreenViewModel.await(predicate: (State) -> Boolean) =
        runBlocking { withTimeout(5_000) { state.first(predicate) } }

    /** Sends [event] and gives the effect it leads to. */
    private fun SettingsScreenViewModel.effectOf(event: Event): Effect = runBlocking {
        // With UNDISPATCHED, the coroutine runs right away until it suspends inside
        // effect.first(), so the collector is already waiting before handleEvents emits. With a
        // default start inside runBlocking, it would only start after handleEvents returned, and
        // the effect could be missed if the flow does not keep it.
        val effect = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(5_000) { effect.first() } }
        handleEvents(event)
        effect.await()
    }

    /**
     * Work sent to Dispatchers.Main runs at once on the calling thread, so a plain JVM test needs
     * no main looper.
     */
    @BeforeTest fun main() = Dispatchers.setMain(Dispatchers.Unconfined)
    @AfterTest fun reset() {
        Dispatchers.resetMain()
        // PurchaseBridge.launcher is global, so clearing it here stops one test's launcher from
        // leaking into the next test.
        PurchaseBridge.launcher = null
    }

    @Test
    fun `signed in, profile and status load, about opens, restore answers unpaid, logout asks then signs out`() {
        // With this launcher, a restore ends in the failure toast checked below.
        PurchaseBridge.launcher = UnpaidPurchaseLauncher
        runBlocking { session.onSignedIn("a", "r") }
        val vm = viewModel()
        // Waits until the profile and the subscription are both loaded and loading has ended. The
        // masked phone comes straight from meReply.
        val loaded = vm.await { it.me != null && it.subscription != null && !it.isLoading }
        assertEquals("0912***0000", loaded.me?.maskedPhone)

        vm.handleEvents(Event.AboutClicked)
        vm.await { it.showAbout }
        vm.handleEvents(Event.AboutDismissed)
        vm.await { !it.showAbout }

        // The fake /subscription reply has active = false, and a failed restore leaves the status
        // unchanged, so it stays false.
        assertEquals(Effect.Common(CommonEffect.ShowToast("خریدی برای بازیابی پیدا نشد")), vm.effectOf(Event.RestoreSubscriptionClicked))
        assertEquals(false, vm.state.value.subscription?.active)

        // Logout goes in two steps: LogoutClicked only shows the confirm dialog, and
        // LogoutConfirmed signs out. After that the test checks that the dialog is closed, me is
        // cleared, the session is SignedOut and the fake received the logout request.
        vm.handleEvents(Event.LogoutClicked)
        vm.await { it.showLogoutConfirm }
        assertEquals(Effect.LoggedOut, vm.effectOf(Event.LogoutConfirmed))
        vm.await { !it.showLogoutConfirm && it.me == null }
        assertEquals(SessionState.SignedOut, session.state.value)
        assertTrue("POST /auth/logout" in api.calls)
    }

    @Test
    fun `a guest is sent to sign in`() {
        // Only restore() runs over an empty MemoryTokenStorage and onSignedIn is never called,
        // which gives the guest case.
        runBlocking { session.restore() }
        val effect = viewModel().effectOf(Event.LoginClicked)
        // Unwraps three layers in turn: Effect.Common, then its value as Navigation.Push, then its
        // screen as PhoneEntryScreen. Each assertIs fails if that layer has a different type.
        assertIs<PhoneEntryScreen>(assertIs<CommonEffect.Navigation.Push>(assertIs<Effect.Common>(effect).value).screen)
    }

    @Test
    fun `a failed profile load offers a retry that loads it`() {
        // The first GET /me fails with a 500, so the first load ends in loadError.
        meReply = fail(HttpStatusCode.InternalServerError, "server_error", "خطای سرور")
        runBlocking { session.onSignedIn("a", "r") }
        val vm = viewModel()
        // loadError carries the event the screen should send to retry, and here that event is
        // Event.Retry.
        assertEquals(Event.Retry, vm.await { it.loadError != null }.loadError?.retryEvent)
        // The reply is swapped before Retry is sent, so the retried GET /me succeeds, and once me
        // is set, loadError must be null again.
        meReply = ok(MeResponse("u1", "مینا", "1", "mina#1", "0912***0000", "2026-01-01"))
        vm.handleEvents(Event.Retry)
        assertEquals(null, vm.await { it.me != null }.loadError)
    }
}
