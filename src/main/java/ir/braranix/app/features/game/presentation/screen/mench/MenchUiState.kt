package ir.braranix.app.features.game.presentation.screen.mench

import ir.braranix.app.shared.engine.state.GameState

/**
 * Every field is a val, so an update means a copy. Only gameState and pieceNodes must be passed,
 * and the rest start at their defaults.
 */
data class MenchUiState(
    val gameState: GameState,
    val pieceNodes: Map<String, String>, // pieceId -> nodeId
    val diceValue: Int = 1,
    val diceRollId: Int = 0,
    val diceHoldMs: Long = 1100L,
    val isBusy: Boolean = false,
    val stepId: Int = 0, // بازشماری حرکت مهره
    val captureId: Int = 0, // بازشماری زدن
    val capturedOwnerIds: Set<String> = emptySet(), // صاحبانی که مهره‌شان زده شده
    val lastRollerId: String? = null,
    val notice: String? = null,
    val noticeId: Int = 0,
    // اتصال زنده
    val connected: Boolean = true,
    val connectionFailed: Boolean = false,
    // نوار زمان نوبت
    val turnTimerProgress: Float = 0f,
)
