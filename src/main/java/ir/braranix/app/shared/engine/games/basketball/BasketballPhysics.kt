package ir.braranix.app.shared.engine.games.basketball

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * Pure helpers for the basketball mini-game: the hoop offset, shot construction from a pull and aim,
 * a headless "did this shot score?" simulation (runs the real [BasketballWorld]), and the AI bot's
 * shot picker.
 */

/** Degrees -> radians. */
private const val DEG = 0.017453292f

/**
 * The rim's lateral offset from under the hoop (`x = 0`) after [shotsTaken] shots. The hoop stays
 * centred, so this is always 0.
 */
fun hoopOffsetAfter(shotsTaken: Int): Float = 0f

/**
 * A shot launched from the resting shooting point. [pull] ∈ [0,1] maps to launch speed between
 * [BasketballConfig.SHOT_SPEED_MIN] and [BasketballConfig.SHOT_SPEED_MAX]; the fixed launch pitch
 * ([BasketballConfig.SHOT_PITCH_DEG]) gives the arc, and [aim] ∈ [-1,1] turns the arc left/right
 * toward the rim. Upward = +y, toward the rim = +z.
 */
fun shotFromPull(pull: Float, aim: Float): Shot {
    // Linear map: pull 0 gives 4 m/s, 0.5 gives 7 m/s and 1 gives 10 m/s. Pulls outside [0,1] are
    // clamped.
    val speed = BasketballConfig.SHOT_SPEED_MIN +
        pull.coerceIn(0f, 1f) * (BasketballConfig.SHOT_SPEED_MAX - BasketballConfig.SHOT_SPEED_MIN)
    val pitch = BasketballConfig.SHOT_PITCH_DEG * DEG
    val yaw = aim.coerceIn(-1f, 1f) * BasketballConfig.SHOT_MAX_YAW_DEG * DEG
    // Example: 7 m/s at 56° gives about 3.91 m/s horizontal and 5.80 m/s upward. Full aim (20°
    // yaw) sends about 34% of the horizontal part sideways.
    val horizontal = speed * cos(pitch)
    return Shot(
        vx = horizontal * sin(yaw),
        vy = speed * sin(pitch),
        vz = horizontal * cos(yaw),
    )
}

/**
 * Runs [shot] through a fresh real [BasketballWorld] (the hoop at [BasketballConfig.HOOP_Y] /
 * [BasketballConfig.HOOP_Z], at [hoopX] across the court) and reports the [ShotOutcome] — used by
 * [chooseBotShot] to find a make.
 */
fun simulateShot(shot: Shot, hoopX: Float = 0f): ShotOutcome {
    val world = BasketballWorld(hoopX)
    world.launch(shot)
    var outcome: ShotOutcome = ShotOutcome.Flying
    var guard = 0
    // The world reports Missed after 7 s (about 1680 ticks), so the 6000-tick cap (25 s) is only a
    // backstop.
    while (outcome == ShotOutcome.Flying && guard++ < 6000) outcome = world.step()
    return outcome
}

/**
 * Picks a scoring shot for the AI bot — aiming at the hoop from the fixed shooting point. A
 * higher [accuracy] makes a fine wobble on the winner more likely than a crude one; the shot always
 * still targets the hoop, so the bot is always trying to make it.
 */
fun chooseBotShot(accuracy: Float, random: Random, hoopX: Float = 0f): Shot {
    val angled = mutableListOf<Shot>()
    val swish = mutableListOf<Shot>()
    // Aim toward the rim: at the center hoop that's straight ahead (yaw 0), but an offset hoop needs
    // a left/right yaw toward its x before the sweep.
    val toRim = atan2(hoopX, BasketballConfig.HOOP_Z)
    // Grid sweep of 22 pitches (40° to 72°, 1.5° apart) by about 61 speeds (5 to 11 m/s), roughly
    // 1300 full simulations per call.
    var pitch = 40f
    while (pitch <= 72f) {
        var speed = 5f
        while (speed <= 11f) {
            val rad = pitch * DEG
            val horizontal = speed * cos(rad)
            val shot = Shot(horizontal * sin(toRim), speed * sin(rad), horizontal * cos(toRim))
            when (val o = simulateShot(shot, hoopX)) {
                is ShotOutcome.Scored -> if (o.clean) swish.add(shot) else angled.add(shot)
                else -> {}
            }
            speed += 0.1f
        }
        pitch += 1.5f
    }
    // Swishes are preferred. Rim or board makes are used only when no swish was found.
    val pool = swish.ifEmpty { angled }
    // This fixed shot is used when the sweep finds no make at all.
    val base = if (pool.isEmpty()) Shot(0f, 6f, 4f) else pool[random.nextInt(pool.size)]
    // The final angle wobbles regardless of skill — a hand can never throw two identical arcs — but
    // the swing is finer for a better player and cruder for a weaker one.
    val jitter = if (random.nextFloat() < accuracy) 0.02f else 0.35f
    fun wobble() = (random.nextFloat() * 2f - 1f) * jitter
    val vx = base.vx + wobble()
    val vy = base.vy + wobble()
    val vz = base.vz + wobble()
    val speed = sqrt(vx * vx + vy * vy + vz * vz)
    // Rescale to MAX_SPEED while keeping the direction, so the wobble cannot push the throw past
    // the cap.
    return if (speed > BasketballConfig.MAX_SPEED) {
        Shot(vx * BasketballConfig.MAX_SPEED / speed, vy * BasketballConfig.MAX_SPEED / speed,
            vz * BasketballConfig.MAX_SPEED / speed)
    } else {
        Shot(vx, vy, vz)
    }
}
