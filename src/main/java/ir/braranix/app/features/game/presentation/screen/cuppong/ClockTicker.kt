package ir.braranix.app.features.game.presentation.screen.cuppong

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.withFrameNanos

/**
 * Updates [clock] with the current time in milliseconds on every frame, forever.
 */
internal suspend fun runClockTicker(clock: MutableLongState) {
    // Never returns normally and ends only when the coroutine is cancelled.
    while (true) {
        // withFrameNanos suspends until the next frame, so there is one write per frame.
        withFrameNanos { clock.longValue = cupPongNowMs() }
    }
}
