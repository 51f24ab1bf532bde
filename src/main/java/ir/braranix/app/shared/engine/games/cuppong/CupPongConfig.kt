package ir.braranix.app.shared.engine.games.cuppong

/**
 * Beer pong geometry and flight model. All lengths are metres in a fixed right-handed frame:
 * the player shoots toward +z from z=0; the cup rack sits at the far end. x is across the
 * table, y is up.
 *
 * The flight model is gravity-only projectile motion — no drag, no spin. The float values
 * here are derived from the fixed-point values in [Fx].
 */
object CupPongConfig {
    // ── Table (player end at z=0, rack end at z) ──
    val TABLE_HALF_WIDTH = Fx.TABLE_HALF_WIDTH / 65536f
    /**
     * Fx values are scaled by 65536, so dividing gives metres.
     */
    val TABLE_LENGTH = Fx.TABLE_LENGTH / 65536f

    // ── Ball (ping-pong) ──
    val BALL_RADIUS = Fx.BALL_RADIUS / 65536f

    // ── Cup (frustum opening up) ──
    val CUP_TOP_RADIUS = Fx.CUP_TOP_RADIUS / 65536f
    val CUP_BOTTOM_RADIUS = Fx.CUP_BOTTOM_RADIUS / 65536f
    val CUP_HEIGHT = Fx.CUP_HEIGHT / 65536f

    // ── Projectile ──
    const val GRAVITY = 12f
    val REST_X = Fx.REST_X / 65536f
    val REST_Y = Fx.REST_Y / 65536f
    val REST_Z = Fx.REST_Z / 65536f

    // ── Rack ── a 4-row rack (1+2+3+4 = 10 cups), row 0 close to the thrower, row 3 far.
    const val CUPS_PER_RACK: Int = 10
    const val MAX_THROWS: Int = 15

    /** Builds a rack for [owner]; cup ids are `owner * 100 + index`. */
    fun newRack(owner: Int): List<Cup> {
        var index = 0
        val cups = ArrayList<Cup>(CUPS_PER_RACK)
        for (row in 0 until 4) {
            val n = row + 1
            // Row 0 sits 1.95 m out and each row is 0.30 m further, so row 3 sits at 2.85 m;
            // fx(195, 100) = 127795.
            val zFx = fx(195 + 30 * row, 100)
            for (i in 0 until n) {
                // Cups in a row are centred on x=0, 0.35 m apart.
                val xFx = (2 * i - (n - 1)) * fx(35, 100) / 2
                // index runs 0..9 across all rows, so each owner's ids fill a distinct block of
                // 100.
                cups.add(Cup(owner * 100 + index++, xFx, zFx))
            }
        }
        return cups
    }
}
