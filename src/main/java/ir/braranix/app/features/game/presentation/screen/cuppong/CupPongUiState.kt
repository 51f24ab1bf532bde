package ir.braranix.app.features.game.presentation.screen.cuppong

import ir.braranix.app.shared.engine.games.cuppong.Cup

/**
 * Per-seat lists are indexed by seat, so targetRack needs two racks and turn of 0 or 1, or
 * indexing throws.
 */
data class CupPongUiState(
    val racks: List<List<Cup>>,
    val turn: Int = 0,
    val phase: CupPongPhase = CupPongPhase.Aiming,
    val ball: BallView? = null,
    val hits: List<Int> = listOf(0, 0),
    /** Throws each seat has spent. */
    val throws: List<Int> = listOf(0, 0),
    val popped: List<PoppedCup> = emptyList(),
    val bounceCount: Int = 0,
    val message: String? = null,
    /** Identifies the current transient message. */
    val messageId: Int = 0,
    /** Winning seat, or null when there is none. */
    val winner: Int? = null,
    val connected: Boolean = true,
    val connectionFailed: Boolean = false,
    /** Fraction of the turn timer that's left, or null when no turn is active. */
    val turnProgress: Float? = null,
) {
    /** Cups belonging to the seat you're throwing at. */
    val targetRack: List<Cup> get() = racks[1 - turn]
}

/** The ball in flight, in table-world coordinates, for one rendered frame. */
data class BallView(val x: Float, val y: Float, val z: Float)
