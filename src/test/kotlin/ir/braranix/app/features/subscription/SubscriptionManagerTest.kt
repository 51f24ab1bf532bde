/*
 * Tests SubscriptionManager against a FakeApi that serves GET /subscription and POST
 * /subscription/verify, with the purchase launcher installed through the global
 * PurchaseBridge.launcher. signedIn builds a session, signs in, waits for the first fetched status
 * and opens the premium prompt. startPurchase and restore report through callbacks, which send
 * into an unbounded channel, and nextMessage reads that channel with a 5 s limit. With
 * UnpaidPurchaseLauncher both paths end in errors and no verify request is made. A launcher that
 * hands over a token leads to verify, unlocks the manager and closes the prompt.
 */
package ir.braranix.app.features.subscription

import io.ktor.http.HttpStatusCode
import ir.braranix.app.core.network.MemoryTokenStorage
import ir.braranix.app.features.FakeApi
import ir.braranix.app.features.auth.application.usecase.LogoutUseCase
import ir.braranix.app.features.auth.application.usecase.RefreshTokenUseCase
import ir.braranix.app.features.auth.data.SessionManager
import ir.braranix.app.features.auth.infrastructure.repository.AuthRepositoryImpl
import ir.braranix.app.features.decode
import ir.braranix.app.features.fail
import ir.braranix.app.features.messages.infrastructure.local.InMemoryChatLocalStore
import ir.braranix.app.features.ok
import ir.braranix.app.features.push.application.UnregisterPushTokenUseCase
import ir.braranix.app.features.push.infrastructure.DeviceRepositoryImpl
import ir.braranix.app.features.subscription.application.SubscriptionManager
import ir.braranix.app.features.subscription.domain.PurchaseBridge
import ir.braranix.app.features.subscription.domain.PurchaseLauncher
import ir.braranix.app.features.subscription.infrastructure.SubscriptionRepositoryImpl
import ir.braranix.app.shared.subscription.SubscriptionStatus
import ir.braranix.app.shared.subscription.VerifyPurchaseRequest
import ir.braranix.stubs.billing.UnpaidPurchaseLauncher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/** The premium prompt's purchase: the billing stand-in answers unpaid; a paying store (test code alone) unlocks. */
class SubscriptionManagerTest {
    /**
     * This flag is shared by the two handlers: verify sets it, and any later GET /subscription
     * reads it, so the status stays active after a successful verify.
     */
    private var verified = false
    private val api = FakeApi { call, body ->
        when (call) {
            "GET /subscription" -> ok(SubscriptionStatus(active = verified))
            "POST /subscription/verify" -> decode<VerifyPurchaseRequest>(body).let {
                // Only this exact store name and "paid-token" pair verifies. Any other request
                // sets verified back to false.
                verified = it == VerifyPurchaseRequest("BAZAAR", "paid-token")
                ok(SubscriptionStatus(active = verified))
            }
            else -> fail(HttpStatusCode.NotFound, "not_found", call)
        }
    }
    /**
     * The channel is UNLIMITED, so trySend from a callback never fails for lack of room.
     */
    private val messages = Channel<String>(Channel.UNLIMITED)

    /** Signed in, the status fetched (free), and the prompt shown. */
    private fun signedIn(): SubscriptionManager = runBlocking {
        val auth = AuthRepositoryImpl(api.client)
        val session = SessionManager(
            MemoryTokenStorage(), RefreshTokenUseCase(auth), LogoutUseCase(auth),
            InMemoryChatLocalStore(), UnregisterPushTokenUseCase(DeviceRepositoryImpl(api.client)),
        )
        SubscriptionManager(SubscriptionRepositoryImpl(api.client), session).also {
            session.onSignedIn("a", "r")
            // status stays null until the first GET /subscription comes back. That GET is the only
            // call made by this point, which the first test checks as the whole call list.
            withTimeout(5_000) { it.status.first { s -> s != null } }
            it.promptPremium("نیاز به اشتراک")
        }
    }

    private fun nextMessage() = runBlocking { withTimeout(5_000) { messages.receive() } }

    @AfterTest fun uninstall() { PurchaseBridge.launcher = null }

    @Test
    fun `through the billing stand-in, purchase and restore end in their error and the status stays free`() {
        PurchaseBridge.launcher = UnpaidPurchaseLauncher
        val manager = signedIn()
        assertTrue(manager.isLocked)

        // The callback pushes whatever message the manager reports into the channel.
        manager.startPurchase { messages.trySend(it) }
        assertEquals("پرداخت انجام نشد", nextMessage())
        manager.restore { messages.trySend(it) }
        assertEquals("خریدی برای بازیابی پیدا نشد", nextMessage())

        // After both failures, busy is back to false, the manager is still locked and the prompt
        // text is still shown. api.calls holds only the initial GET, so no verify request was
        // sent.
        assertFalse(manager.busy.value)
        assertTrue(manager.isLocked)
        assertEquals("نیاز به اشتراک", manager.premiumPrompt.value)
        assertEquals(listOf("GET /subscription"), api.calls)
    }

    @Test
    fun `a store that pays hands its token to verify, which unlocks and closes the prompt`() {
        // Both methods call onToken with "paid-token" at once and never call onError.
        PurchaseBridge.launcher = object : PurchaseLauncher {
            override val available = true
            override fun purchase(onToken: (String) -> Unit, onError: (String) -> Unit) = onToken("paid-token")
            override fun restore(onToken: (String) -> Unit, onError: (String) -> Unit) = onToken("paid-token")
        }
        val manager = signedIn()

        manager.startPurchase { messages.trySend(it) }
        // The call list ends at the verify, with no second GET, so the unlock comes from the
        // verify reply itself. busy is reset and the prompt is cleared to null.
        assertEquals("اشتراک فعال شد", nextMessage())
        assertFalse(manager.isLocked)
        assertFalse(manager.busy.value)
        assertEquals(null, manager.premiumPrompt.value)
        assertEquals(listOf("GET /subscription", "POST /subscription/verify"), api.calls)
    }
}
