package ir.braranix.app.core.network

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * App-wide event signalling that the session has expired and the user must sign in again.
 */
object SessionEvents {
    /**
     * No replay; one extra buffer slot so an emission doesn't have to wait for busy collectors.
     */
    val sessionExpired = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
    )
}
