package ir.braranix.app.features.push.application

import ir.braranix.app.features.push.domain.DeviceRepository
import ir.braranix.app.features.push.domain.PushBridge
import ir.braranix.app.platform.AppInfo

import org.koin.core.annotation.Factory

/** Reads the platform push token and registers it with the backend device registry. */
@Factory
class RegisterPushTokenUseCase(private val repository: DeviceRepository) {

    /** Fetches the current token and registers it; no-op if no token provider is set or the token is unavailable. */
    suspend fun execute() {
        // A missing provider, a null token or a lookup that throws all return here, so nothing is
        // registered and the caller sees no error.
        val token = runCatching { PushBridge.tokenProvider?.currentToken() }.getOrNull() ?: return
        register(token)
    }

    /** Registers a specific token. */
    suspend fun register(token: String) {
        repository.register(token, AppInfo.platform.wireValue)
    }
}
