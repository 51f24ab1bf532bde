/*
 * Holds one immutable snapshot of the basketball screen, with two zero scores by default, turn
 * counters, phase, ball view, hit counts, messages, winner and connection state.
 */
package ir.braranix.app.features.game.presentation.screen.basketball

data class BasketballUiState(
    val scores: List<Int> = listOf(0, 0),
    val turnIndex: Int = 0,
    val shotsTaken: Int = 0,
    val turn: Int = 0,
    val phase: BasketballPhase = BasketballPhase.Aiming,
    val ball: BasketballBallView? = null,
    val basketCount: Int = 0,
    val rimHitCount: Int = 0,
    val floorBounceCount: Int = 0,
    val hoopX: Float = 0f,
    val message: String? = null,
    val messageId: Int = 0,
    val winner: Int? = null,
    val connected: Boolean = true,
    val connectionFailed: Boolean = false,
    val turnProgress: Float? = null,
) {
    /**
     * Two turns make a round: turnIndex 0 or 1 gives round 1, and 2 or 3 gives round 2.
     */
    val round: Int get() = turnIndex / 2 + 1
}
