/*
 * Holds everything the dots-and-boxes screen draws, pairing the engine's game state with the last
 * edge, turn-timer progress and connection flags.
 */
package ir.braranix.app.features.game.presentation.screen.dotsandboxes

import ir.braranix.app.shared.engine.state.GameState

data class DotsAndBoxesUiState(
    val gameState: GameState,
    val lastEdge: String? = null,
    val finished: Boolean = false,
    val turnTimerProgress: Float = 0f,
    val connected: Boolean = true,
    val connectionFailed: Boolean = false,
)
