package ir.braranix.app.shared.engine.games.basketball

import kotlin.math.sqrt

/**
 * The basketball mini-game's pure, headless world: one ball and the hoop's rim (a ring at
 * (`hoopX`, [BasketballConfig.HOOP_Y], [BasketballConfig.HOOP_Z])) inside the gym, with a backboard
 * and a back wall.
 */
class BasketballWorld(private val hoopX: Float = 0f) {
    var x = 0f; private set
    var y = BasketballConfig.REST_Y; private set
    var z = 0f; private set
    var vx = 0f; private set
    var vy = 0f; private set
    var vz = 0f; private set
    var time = 0f; private set

    private var touched = false
    private var scored = false
    private var clean = false
    private var floorBounces = 0

    /** True once the ball has passed downward through the rim (a made basket is in play). */
    val hasScored: Boolean get() = scored

    /** How many times the ball has bounced on the floor since [launch]. */
    val floorBounceCount: Int get() = floorBounces

    /** Contacts with the rim, the board and the back wall since [launch]. */
    var rimHitCount = 0
        private set

    /** Puts the ball at the shooting point with [shot]'s velocity. */
    fun launch(shot: Shot) {
        // The ball always starts at x = 0, whatever hoopX is.
        x = 0f; y = BasketballConfig.REST_Y; z = 0f
        vx = shot.vx; vy = shot.vy; vz = shot.vz
        time = 0f; touched = false; scored = false; clean = false; floorBounces = 0; rimHitCount = 0
    }

    /** Advances the simulation by exactly one [BasketballConfig.TICK]. */
    fun step(): ShotOutcome = step(BasketballConfig.TICK)

    /** Advances the simulation by [dt] seconds and reports the [ShotOutcome]. */
    fun step(dt: Float): ShotOutcome {
        val prevY = y
        time += dt
        // Velocity is updated before position, so this tick's gravity already affects this tick's
        // movement.
        vy -= BasketballConfig.GRAVITY * dt
        x += vx * dt; y += vy * dt; z += vz * dt

        // Once scored, rim and board are skipped so the ball dropping through is not knocked back
        // out. The wall still applies.
        if (!scored) {
            collideRim()
            collideBoard()
        }
        collideWall()

        // Success: cross from above the rim to below it INSIDE the rim opening. Testing a disk (not
        // just the ring) also lets a non-swish pass through instead of relying on thin-rim collision.
        val rho = sqrt((x - hoopX) * (x - hoopX) + (z - BasketballConfig.HOOP_Z) * (z - BasketballConfig.HOOP_Z))
        // Only a downward crossing of the rim plane within one tick counts, with the ball's centre
        // inside the 0.24 m opening.
        if (!scored && prevY >= BasketballConfig.HOOP_Y && y < BasketballConfig.HOOP_Y && vy < 0f &&
            rho < BasketballConfig.RIM_RADIUS
        ) {
            scored = true
            clean = !touched
            vx *= 0.3f; vz *= 0.3f // the net slows the ball as it drops through
        }

        // Floor bounce.
        if (y < BasketballConfig.BALL_RADIUS) {
            y = BasketballConfig.BALL_RADIUS
            vy = -vy * BasketballConfig.FLOOR_BOUNCE
            vx *= 0.9f; vz *= 0.9f
            floorBounces++
        }

        // Resolve. A made shot counts once it has dropped well below the rim or hit the floor;
        // anything else keeps flying until it is 2 bounces deep, out of court, or out of time.
        return if (scored && (y < 2.15f || floorBounces > 0)) {
            ShotOutcome.Scored(clean)
        } else if (floorBounces >= 2 || z > 6.92f || z < -2f ||
            x > 4f || x < -4f || time > 7f
        ) {
            ShotOutcome.Missed
        } else {
            ShotOutcome.Flying
        }
    }

    private fun collideRim() {
        val dx = x - hoopX
        val dz = z - BasketballConfig.HOOP_Z
        val lateral = sqrt(dx * dx + dz * dz)
        // With the centre on the rim axis, every rim point is equally near. Picking +x avoids
        // dividing by zero.
        val ux = if (lateral > 1e-5f) dx / lateral else 1f
        val uz = if (lateral > 1e-5f) dz / lateral else 0f
        // q is the point of the rim circle nearest the ball. The contact normal runs from q to the
        // ball.
        val qx = hoopX + ux * BasketballConfig.RIM_RADIUS
        val qz = BasketballConfig.HOOP_Z + uz * BasketballConfig.RIM_RADIUS
        val nx = x - qx
        val ny = y - BasketballConfig.HOOP_Y
        val nz = z - qz
        val minDist = BasketballConfig.BALL_RADIUS + BasketballConfig.RIM_TUBE_RADIUS
        val dist = sqrt(nx * nx + ny * ny + nz * nz)
        // A zero distance gives no normal, so that case is skipped.
        if (dist >= minDist || dist < 1e-6f) return
        val ox = nx / dist; val oy = ny / dist; val oz = nz / dist
        x = qx + ox * minDist; y = BasketballConfig.HOOP_Y + oy * minDist; z = qz + oz * minDist
        val vn = vx * ox + vy * oy + vz * oz
        // The ball is reflected only when moving into the rim. Its normal speed becomes
        // -RIM_BOUNCE times the old value.
        if (vn < 0f) {
            val j = -(1f + BasketballConfig.RIM_BOUNCE) * vn
            vx += j * ox; vy += j * oy; vz += j * oz
            rimHitCount++
        }
        // Overlap alone marks the shot as not clean, even when no impulse is applied.
        touched = true
    }

    private fun collideWall() {
        val wallZ = BasketballConfig.WALL_Z
        if (z + BasketballConfig.BALL_RADIUS > wallZ && vz > 0f) {
            z = wallZ - BasketballConfig.BALL_RADIUS
            vz = -vz * BasketballConfig.WALL_BOUNCE
            vx *= 0.8f
            // Wall hits count here but never clear the swish flag.
            rimHitCount++
        }
    }

    private fun collideBoard() {
        val boardZ = BasketballConfig.BOARD_Z
        val touchesZ = z + BasketballConfig.BALL_RADIUS > boardZ
        // The board's span is centred on x = 0, not on hoopX.
        val withinX = x > -BasketballConfig.BOARD_HALF_WIDTH && x < BasketballConfig.BOARD_HALF_WIDTH
        val withinY = y > BasketballConfig.BOARD_BOTTOM && y < BasketballConfig.BOARD_TOP
        if (touchesZ && vz > 0f && withinX && withinY) {
            z = boardZ - BasketballConfig.BALL_RADIUS
            vz = -vz * BasketballConfig.BOARD_BOUNCE
            touched = true
            rimHitCount++
        }
    }
}
