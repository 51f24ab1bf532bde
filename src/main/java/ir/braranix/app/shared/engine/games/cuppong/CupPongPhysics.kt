package ir.braranix.app.shared.engine.games.cuppong

/*
 * Fixed-point, multiplayer-deterministic beer-pong flight model.
 * Gravity-only (no drag, no spin): a throw is one parabola plus independent per-axis
 * kinematics, with bounces off the table and the cups.
 */

/** Fixed-point scale: 1.0 == 65536. */
const val FP = 65536L
const val TICKS_PER_SECOND = 240L

/**
 * Multiplying by FP before dividing keeps the fraction; the result truncates, e.g. fx(35, 100) =
 * 22937.
 */
internal fun fx(numerator: Int, denominator: Int): Long = numerator * FP / denominator

/** Map normalized (permille) strike controls to a concrete velocity vector. */
fun throwFromPull(pullPermille: Int, aimPermille: Int): Throw {
    val pull = pullPermille.coerceIn(0, 1000).toLong()
    val aim = aimPermille.coerceIn(-1000, 1000).toLong()
    // Integer-only so every peer gets the same vector: vx spans ±0.9 m/s, vy 4.0–4.6 m/s and vz
    // 1.8–4.4 m/s as pull goes 0→1000.
    return Throw(
        vx = aim * 9 * FP / 10_000,
        vy = (4_000 + 6 * pull / 10) * FP / 1_000,
        vz = (1_800 + 26 * pull / 10) * FP / 1_000,
    )
}

/**
 * Quantizes exactly as the codec does, so a local preview matches the sent command.
 */
fun throwFromPull(pull: Float, aim: Float): Throw {
    return throwFromPull(
        pullPermille = CupPongCodec.quantize(pull.coerceIn(0f, 1f)),
        aimPermille = CupPongCodec.quantize(aim.coerceIn(-1f, 1f))
    )
}

/**
 * Simulate one throw against [cups] to completion, for at most 1920 ticks (8 s); a throw
 * still flying after that counts as missed.
 */
fun simulateThrow(cups: List<Cup>, t: Throw): ThrowOutcome {
    val world = CupPongWorld(cups).apply { launch(t) }
    // The world itself reports Missed after MAX_TICKS (1440), so this loop ends well within 1920
    // steps.
    repeat(1920) {
        val outcome = world.step()
        if (outcome != ThrowOutcome.Flying) return outcome
    }
    return ThrowOutcome.Missed
}

internal fun abs(v: Long): Long = if (v < 0L) -v else v

internal fun max(a: Long, b: Long): Long = if (a > b) a else b

/** Integer square root (Newton's method); 0 for non-positive input. */
fun isqrt(n: Long): Long {
    if (n <= 0L) return 0L
    var x = n
    // Starting at n, the guesses only shrink, and the loop stops at floor(√n), e.g. isqrt(10) = 3.
    var y = (x + 1) / 2
    while (y < x) {
        x = y
        y = (x + n / x) / 2
    }
    return x
}
