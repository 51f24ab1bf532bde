package ir.braranix.app.shared.engine.games.basketball

/**
 * Constants for the basketball mini-game. All units are **meters**, and `y` is height above the gym
 * floor.
 */
object BasketballConfig {
    // --- Sizes ---
    const val BALL_RADIUS = 0.11f

    // --- Physics ---
    const val GRAVITY = 9.8f

    // --- Hoop / rim, at the FAR end (positive z), centered on the court (x = 0) ---
    const val REST_X = 0f          // character's standing spot — under the center of the hoop
    const val REST_Y = 1.60f       // shooting point height
    const val REST_Z = 0f

    const val HOOP_Y = 3.05f       // rim height
    const val HOOP_Z = 3.60f       // rim's z on the court axis
    /**
     * Scoring compares the ball's centre against this radius, so the ball radius is not
     * subtracted.
     */
    const val RIM_RADIUS = 0.24f   // inner radius the ball must drop through
    const val RIM_TUBE_RADIUS = 0.025f  // collision radius of the rim ring itself
    // Backboard: the rectangular glass behind / above the hoop (at z = BOARD_Z).
    // Shooting upward, a ball can clip the bottom edge of the board instead of the rim and bank in.
    const val BOARD_Z = 3.9199998f
    const val WALL_Z = 5.12f    // back wall behind the board; the ball bounces off it
    const val WALL_BOUNCE = 0.45f
    const val BOARD_HALF_WIDTH = 0.90f
    /**
     * This is 0.10 m below HOOP_Y, so the board's lower edge overlaps rim height.
     */
    const val BOARD_BOTTOM = 2.95f
    const val BOARD_TOP = 3.90f
    // --- Bounce physics (floor, rim and board) ---
    const val FLOOR_BOUNCE = 0.62f
    const val RIM_BOUNCE = 0.55f
    const val BOARD_BOUNCE = 0.60f

    // --- Fixed-timestep simulation ---
    const val TICKS_PER_SECOND = 240
    /**
     * One tick is 1/240 s, about 4.17 ms; the no-argument step() always advances exactly this
     * much.
     */
    const val TICK = 1f / TICKS_PER_SECOND
    /**
     * Bot shots faster than this are scaled back to it. It is above SHOT_SPEED_MAX, so bot shots
     * can be faster than any pulled shot.
     */
    const val MAX_SPEED = 11f

    // --- Shooting ---
    const val SHOT_PITCH_DEG = 56f   // shots launch this far above horizontal (a real arc)
    const val SHOT_SPEED_MIN = 4f
    const val SHOT_SPEED_MAX = 10f
    const val SHOT_MAX_YAW_DEG = 20f // degrees of left/right spread toward the rim
    const val SHOTS_PER_TURN = 5

    // --- Match format ---
    const val ROUNDS = 3
    /**
     * 3 rounds of 2 turns each gives 6.
     */
    const val TURNS_TOTAL = ROUNDS * 2

    // --- Scoring — swish (clean) is worth a bonus point ---
    const val POINTS_BASKET = 2
    const val POINTS_CLEAN = 3   // bonus for a swish (no rim or board contact)
}
