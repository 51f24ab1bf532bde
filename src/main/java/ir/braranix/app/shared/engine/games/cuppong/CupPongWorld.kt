package ir.braranix.app.shared.engine.games.cuppong

/**
 * A live physics world for one throw, driven a tick at a time through [launch] + [step].
 *
 * The integrator is symplectic Euler (velocity first, then position).
 */
class CupPongWorld(private val cups: List<Cup>) {
    private var px: Long = Fx.REST_X
    private var py: Long = Fx.REST_Y
    private var pz: Long = Fx.REST_Z
    private var vx: Long = 0
    private var vy: Long = 0
    private var vz: Long = 0

    private var ticks = 0
    private var restingTicks = 0

    /** How many times the ball has bounced on the table. */
    var tableBounceCount: Int = 0
        private set

    /** 3D position in metres. */
    val x: Float get() = px / 65536f
    val y: Float get() = py / 65536f
    val z: Float get() = pz / 65536f

    /** Exact position for deterministic rules/replay; floats are UI-only. */
    fun exactPosition(): Triple<Long, Long, Long> = Triple(px, py, pz)

    fun launch(t: Throw) {
        px = Fx.REST_X; py = Fx.REST_Y; pz = Fx.REST_Z
        vx = t.vx; vy = t.vy; vz = t.vz
        ticks = 0; restingTicks = 0; tableBounceCount = 0
    }

    /** Advance one fixed tick, resolve table bounces then cup contacts (first cup in order wins). */
    fun step(): ThrowOutcome {
        ticks++
        vy -= Fx.GRAVITY_PER_TICK
        // Velocities are per second, so each tick moves v/240, truncated toward zero.
        px += vx / TICKS_PER_SECOND
        py += vy / TICKS_PER_SECOND
        pz += vz / TICKS_PER_SECOND

        val r = Fx.BALL_RADIUS
        val onTable = abs(px) <= Fx.TABLE_HALF_WIDTH && pz in 0L..Fx.TABLE_LENGTH
        // vy < 0 stops a ball that is already rebounding from bouncing again on the same contact.
        if (onTable && py < r && vy < 0) {
            py = r
            // Keep 72% of the bounce speed and 97% of the horizontal speed.
            vy = -vy * 72 / 100
            vx = vx * 97 / 100
            vz = vz * 97 / 100
            // A rebound slower than 0.5 m/s is zeroed so the ball rolls; it doesn't count as a
            // bounce.
            if (abs(vy) < FP / 2) vy = 0 else tableBounceCount++
        }

        // Cups are tested in list order; rebounds off earlier cups change the state later cups
        // see.
        for (c in cups) if (collideCup(c)) return ThrowOutcome.Scored(c.id)

        // 171_793_449 = 13107², which is (0.2 m/s in FP)²; comparing squares avoids a square root.
        val centreTrackSpeedSquared = vx * vx + vz * vz
        // Resting: on the table surface, barely moving vertically and slower than 0.2 m/s.
        val onTableTrack = onTable &&
            py <= r + FP / 1000 &&
            abs(vy) < FP / 100 &&
            centreTrackSpeedSquared < 171_793_449L
        // Only consecutive resting ticks count: any movement resets it.
        restingTicks = if (onTableTrack) restingTicks + 1 else 0

        // Out of play: over 1 m below the table, 1 m past either end, or 3 m to the side.
        val off = py < -FP ||
            pz > Fx.TABLE_LENGTH + FP ||
            pz < -FP ||
            abs(px) > 3 * FP
        if (off || restingTicks > MAX_RESTING_TICKS || ticks > MAX_TICKS) {
            return ThrowOutcome.Missed
        }
        return ThrowOutcome.Flying
    }

    /**
     * If the ball is inside the cup below its rim, return true (the ball has dropped in →
     * scored). Otherwise reflect the ball off the wall/rim and continue.
     */
    private fun collideCup(cup: Cup): Boolean {
        val h = Fx.CUP_HEIGHT
        val rt = Fx.CUP_TOP_RADIUS
        val rb = Fx.CUP_BOTTOM_RADIUS
        val br = Fx.BALL_RADIUS

        val dx = px - cup.xFx
        val dz = pz - cup.zFx
        val d = isqrt(dx * dx + dz * dz)
        // Broad-phase: the ball is within the cup's vertical+horizontal reach.
        if (py > h + br + FP / 20 || d > rt + br + FP / 20) return false

        // A ball right on the axis (d = 0) takes +x as its normal to avoid dividing by zero.
        val nx = if (d > 0) dx * FP / d else FP
        val nz = if (d > 0) dz * FP / d else 0L

        // The rim point nearest the ball, on the top circle at height h.
        val rimX = cup.xFx + nx * rt / FP
        val rimZ = cup.zFx + nz * rt / FP
        val ox = px - rimX
        val oy = py - h
        val oz = pz - rimZ
        val dist = isqrt(ox * ox + oy * oy + oz * oz)

        // Ball overlaps the rim → rebound off it.
        if (dist < br && dist > 0) {
            val ux = ox * FP / dist; val uy = oy * FP / dist; val uz = oz * FP / dist
            val vn = (vx * ux + vy * uy + vz * uz) / FP
            if (vn < 0) {
                // Subtracting 1.6·vn leaves -0.6·vn, so 60% of the inward speed bounces back.
                val k = vn * 160 / 100
                vx -= (k * ux) / FP; vy -= (k * uy) / FP; vz -= (k * uz) / FP
            }
            // Pushes the ball out to exactly one radius from the rim point.
            px = rimX + ux * br / FP
            py = h + uy * br / FP
            pz = rimZ + uz * br / FP
            return false
        }

        // Below the rim: wall radius tapers from bottom to top.
        if (py < h) {
            // Linear taper: rb at the base (py ≤ 0) and rt at the rim.
            val wallR = rb + (rt - rb) * max(py, 0L) / h
            // Sunk once the ball's centre is at least 40% of its radius inside the wall.
            if (d < wallR - br * 4 / 10) return true          // interior → scored (sunk)
            if (d < wallR + br) {                              // touching the wall
                val vn = (vx * nx + vz * nz) / FP
                if (vn < 0) {
                    // Factor 1.45 leaves -0.45·vn; only horizontal velocity changes.
                    val k = vn * 145 / 100
                    vx -= (k * nx) / FP; vz -= (k * nz) / FP
                }
                px = cup.xFx + nx * (wallR + br) / FP
                pz = cup.zFx + nz * (wallR + br) / FP
            }
        }
        return false
    }

    private companion object {
        /**
         * 96 ticks is 0.4 s of rest; 1440 ticks is 6 s of flight.
         */
        const val MAX_RESTING_TICKS = 96
        const val MAX_TICKS = 1440
    }
}
