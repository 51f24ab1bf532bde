package ir.braranix.app.shared.engine.games.cuppong

/**
 * A throw expressed as a launch velocity in fixed-point units per second (1.0 == 65536).
 * The float accessors are for display only.
 */
data class Throw(val vx: Long, val vy: Long, val vz: Long) {
    /**
     * Divides by the 65536 scale to get m/s, e.g. vx 58982 is about 0.9 m/s.
     */
    val vxF: Float get() = vx / 65536f
    val vyF: Float get() = vy / 65536f
    val vzF: Float get() = vz / 65536f
}
