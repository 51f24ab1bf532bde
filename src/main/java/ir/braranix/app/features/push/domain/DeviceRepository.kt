package ir.braranix.app.features.push.domain

import ir.braranix.app.core.network.ApiResult

/** Registers/unregisters this device's push token with the backend. */
interface DeviceRepository {
    suspend fun register(token: String, platform: String): ApiResult<Unit>
    /**
     * The token alone identifies the entry to remove; platform is only sent on register.
     */
    suspend fun unregister(token: String): ApiResult<Unit>
}
