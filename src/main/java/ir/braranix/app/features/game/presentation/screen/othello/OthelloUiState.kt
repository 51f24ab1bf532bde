/*
 * Holds what the Othello screen shows: the engine GameState plus hint cells, last move, pass
 * notice, finish flag and timer progress.
 */
package ir.braranix.app.features.game.presentation.screen.othello

import ir.braranix.app.shared.engine.state.GameState

data class OthelloUiState(
    val gameState: GameState,
    val hints: Set<Pair<Int, Int>> = emptySet(),
    val lastMove: Pair<Int, Int>? = null,
    val passedPlayerId: String? = null,
    val passId: Int = 0,
    val finished: Boolean = false,
    val turnTimerProgress: Float = 0f
)
