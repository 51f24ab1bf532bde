/*
 * Immutable game screen state whose defaults describe no loaded game; currentPlayerId and winnerId
 * are recomputed from gameState on every read.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import ir.braranix.app.shared.engine.state.GameState

data class RazJangalGameUiState(
    val gameState: GameState? = null,
    val isAnimating: Boolean = false,
    val isSending: Boolean = false,
    val statusMessage: String? = null,
    val statusMessageId: Int = 0,
    val diceValues: Pair<Int, Int>? = null,
    val diceRollId: Int = 0,
    val pieceStepId: Int = 0,
    val pieceCaptureId: Int = 0,
    val capturedOwnerIds: Set<String> = emptySet(),
    val revealedTreasure: RevealedTreasure? = null,
    val guessResultId: Int = 0,
    val guessCorrect: Boolean = false,
    val connectionFailed: Boolean = false,
    val turnTimerProgress: Float = 0f,
) {
    val currentPlayerId: String? get() = gameState?.turn?.currentPlayerId
    /**
     * Takes the first player in list order whose finishedRank counter is 1; a missing counter
     * counts as 0, so the result is null without gameState or such a player.
     */
    val winnerId: String? get() = gameState?.let { state ->
        state.players.firstOrNull { player ->
            (state.counters[player.id]?.get(FINISHED_RANK_KEY) ?: 0) == 1
        }?.id
    }

    companion object {
        const val FINISHED_RANK_KEY = "finishedRank"
    }
}
