package ir.braranix.app.features.game.presentation

import androidx.compose.ui.geometry.Offset

/**
 * Tracks the finger's recent positions so the swipe's velocity can be
 * computed at release time.
 *
 * Among the samples within the last [WINDOW_MS] of the newest one, the pair
 * that maximises `|dp/dt|` is picked as the velocity of the flick.
 */
class FlickTracker {
    /**
     * Index k in both lists is one sample; add keeps them the same length.
     */
    private val times = mutableListOf<Long>()
    private val points = mutableListOf<Offset>()

    fun add(timeMs: Long, position: Offset) {
        times.add(timeMs)
        points.add(position)
    }

    /** Returns the pixels-per-second velocity experienced during the most kinetic recent sub-window. */
    fun velocity(): Offset {
        if (times.size < 2) return Offset.Zero
        val newestTime = times.last()
        var bestVelocity = Offset.Zero
        var bestSpeedSq = 0f
        for (i in times.indices) {
            // The window bounds only the pair's first sample.
            if (newestTime - times[i] > WINDOW_MS) continue
            for (j in (i + 1) until times.size) {
                val dt = (times[j] - times[i]).toFloat()
                // Pairs closer than MIN_SPAN_MS are skipped; if none remain, the result stays
                // Offset.Zero.
                if (dt < MIN_SPAN_MS) continue
                // Example: 30 px moved over 25 ms gives 30 × 40 = 1200 px/s.
                val candidate = (points[j] - points[i]) * (1000f / dt)
                val speedSq = candidate.x * candidate.x + candidate.y * candidate.y
                if (speedSq > bestSpeedSq) {
                    bestSpeedSq = speedSq
                    bestVelocity = candidate
                }
            }
        }
        return bestVelocity
    }

    private companion object {
        /** How far back, in milliseconds, to look for the most kinetic pair of samples. */
        const val WINDOW_MS = 150L

        /** Smallest time span, in milliseconds, between a pair of samples that is considered. */
        const val MIN_SPAN_MS = 24f
    }
}
