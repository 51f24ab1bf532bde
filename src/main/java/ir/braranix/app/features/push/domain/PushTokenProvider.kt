package ir.braranix.app.features.push.domain

/** Supplies the current push token from the platform. */
interface PushTokenProvider {
    /** Returns the current push registration token for this device, or null if unavailable. */
    suspend fun currentToken(): String?
}
