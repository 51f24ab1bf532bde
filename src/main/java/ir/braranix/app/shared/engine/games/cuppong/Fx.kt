package ir.braranix.app.shared.engine.games.cuppong

/**
 * The Cup Pong geometry in fixed point (1.0 m == [FP]), the exact values every peer simulates
 * with; [CupPongConfig] derives its floats from these. Cups in a rack touch: 0.35 m apart in a
 * row, rows 0.30 m apart.
 */
object Fx {
    val TABLE_HALF_WIDTH = fx(90, 100)
    val TABLE_LENGTH = fx(320, 100)

    val BALL_RADIUS = fx(6, 100)

    val CUP_TOP_RADIUS = fx(17, 100)
    val CUP_BOTTOM_RADIUS = fx(11, 100)
    val CUP_HEIGHT = fx(32, 100)

    /** Where the ball rests before a throw: centred, 0.5 m up, at the player's end. */
    val REST_X = 0L
    val REST_Y = fx(50, 100)
    val REST_Z = 0L

    /** [CupPongConfig.GRAVITY] m/s² as the speed lost each tick. */
    val GRAVITY_PER_TICK = fx(12, TICKS_PER_SECOND.toInt())
}
