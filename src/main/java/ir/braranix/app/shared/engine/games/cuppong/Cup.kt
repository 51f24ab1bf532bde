package ir.braranix.app.shared.engine.games.cuppong

/** One cup of a rack; [xFx] and [zFx] are the centre of its base in fixed point (1.0 == 65536). */
data class Cup(val id: Int, val xFx: Long, val zFx: Long) {
    /** Metres, for display only. */
    val x: Float get() = xFx / 65536f
    val z: Float get() = zFx / 65536f
}
