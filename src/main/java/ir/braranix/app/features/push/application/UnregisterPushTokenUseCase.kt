/*
 * Looks up the device's current push token through PushBridge and asks the repository to
 * unregister it.
 */
package ir.braranix.app.features.push.application

import ir.braranix.app.features.push.domain.DeviceRepository
import ir.braranix.app.features.push.domain.PushBridge

import org.koin.core.annotation.Factory

/** Removes the current token from the backend. */
@Factory
class UnregisterPushTokenUseCase(private val repository: DeviceRepository) {

    suspend fun execute() {
        // A missing provider, a null token or a thrown error all end the call without contacting
        // the backend.
        val token = runCatching { PushBridge.tokenProvider?.currentToken() }.getOrNull() ?: return
        repository.unregister(token)
    }
}
