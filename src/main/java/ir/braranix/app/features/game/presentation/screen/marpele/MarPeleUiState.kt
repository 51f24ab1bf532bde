/*
 * Immutable snapshot of the game screen's display state, wrapping the engine GameState with dice,
 * animation, notice, connection and turn-timer fields. Only gameState and pieceNodes have no
 * default value.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import ir.braranix.app.shared.engine.state.GameState

data class MarPeleUiState(
    val gameState: GameState,
    val pieceNodes: Map<String, String>,
    val diceValue: Int = 1,
    val diceRollId: Int = 0,
    val diceHoldMs: Long = 1_100L,
    val isBusy: Boolean = false,
    val stepId: Int = 0,
    val jumpId: Int = 0,
    val jumpUp: Boolean = true,
    val jumperId: String? = null,
    val lastRollerId: String? = null,
    val notice: String? = null,
    val noticeId: Int = 0,
    val connected: Boolean = true,
    val connectionFailed: Boolean = false,
    val turnTimerProgress: Float = 0f,
)
