/*
 * Checks that pushTokenSync registers the token from InstallPushTokenProvider while the session
 * state is SignedIn, and that SessionManager.signOut unregisters that same token before logging
 * out. The handler answers every call with ok(Unit) and keeps each call's body, so the payloads
 * can be decoded and compared. PushBridge.tokenProvider is global, so it is cleared after the
 * test.
 */
package ir.braranix.app.features.push

import androidx.compose.runtime.mutableStateOf
import io.ktor.http.HttpStatusCode
import ir.braranix.app.core.network.MemoryTokenStorage
import ir.braranix.app.features.FakeApi
import ir.braranix.app.features.auth.application.usecase.LogoutUseCase
import ir.braranix.app.features.auth.application.usecase.RefreshTokenUseCase
import ir.braranix.app.features.auth.data.SessionManager
import ir.braranix.app.features.auth.data.SessionState
import ir.braranix.app.features.auth.infrastructure.repository.AuthRepositoryImpl
import ir.braranix.app.features.decode
import ir.braranix.app.features.mainshell.presentation.pushTokenSync
import ir.braranix.app.features.messages.infrastructure.local.InMemoryChatLocalStore
import ir.braranix.app.features.ok
import ir.braranix.app.features.push.application.RegisterPushTokenUseCase
import ir.braranix.app.features.push.application.UnregisterPushTokenUseCase
import ir.braranix.app.features.push.domain.PushBridge
import ir.braranix.app.features.push.infrastructure.DeviceRepositoryImpl
import ir.braranix.app.shared.devices.RegisterDeviceRequest
import ir.braranix.app.shared.devices.UnregisterDeviceRequest
import ir.braranix.stubs.push.InstallPushTokenProvider
import kotlinx.coroutines.runBlocking
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals

/** The device token that the program's start installs: MainShell's sync registers it, sign-out unregisters it. */
class PushTokenSyncTest {
    private val bodies = mutableMapOf<String, String>()
    /**
     * A second body for the same call would overwrite the first; each call here happens once.
     */
    private val api = FakeApi { call, body -> bodies[call] = body; ok(Unit) }

    /**
     * Clears the global provider so later tests don't inherit it.
     */
    @AfterTest fun uninstall() { PushBridge.tokenProvider = null }

    @Test
    fun `the install's token is registered while signed in and unregistered at sign-out`() = runBlocking {
        PushBridge.tokenProvider = InstallPushTokenProvider
        val devices = DeviceRepositoryImpl(api.client)
        val auth = AuthRepositoryImpl(api.client)
        val session = SessionManager(
            MemoryTokenStorage("a", "r"), RefreshTokenUseCase(auth), LogoutUseCase(auth),
            InMemoryChatLocalStore(), UnregisterPushTokenUseCase(devices),
        )

        // Registration runs before signOut, which the recorded call order below depends on.
        pushTokenSync(RegisterPushTokenUseCase(devices), mutableStateOf(SessionState.SignedIn))
        session.signOut()

        val token = InstallPushTokenProvider.currentToken()
        // Unregistering comes before the logout call.
        assertEquals(listOf("POST /devices", "POST /devices/unregister", "POST /auth/logout"), api.calls)
        // The token must be non-null here; both bodies carry the same token, and registration
        // names the platform "desktop".
        assertEquals(RegisterDeviceRequest(token!!, "desktop"), decode(bodies.getValue("POST /devices")))
        assertEquals(UnregisterDeviceRequest(token), decode(bodies.getValue("POST /devices/unregister")))
    }
}
