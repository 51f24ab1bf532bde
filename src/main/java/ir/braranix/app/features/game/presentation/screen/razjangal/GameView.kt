package ir.braranix.app.features.game.presentation.screen.razjangal

import ir.braranix.app.shared.engine.state.GameState

import kotlin.Pair

/** The slice of UI and game state the board reacts to. */
internal class GameView(
    ui: RazJangalGameUiState,
    val gameState: GameState,
) {
    /**
     * Every field is read from ui once, at construction, so a view never follows later changes to
     * ui; build a fresh view for each new state.
     */
    val isAnimating: Boolean = ui.isAnimating
    val isSending: Boolean = ui.isSending
    val statusMessage: String? = ui.statusMessage
    val statusMessageId: Int = ui.statusMessageId
    val turnTimerProgress: Float = ui.turnTimerProgress
    val diceValues: Pair<Int, Int>? = ui.diceValues
    val diceRollId: Int = ui.diceRollId
    val pieceStepId: Int = ui.pieceStepId
    val pieceCaptureId: Int = ui.pieceCaptureId
    val revealedTreasure: RevealedTreasure? = ui.revealedTreasure
    val guessResultId: Int = ui.guessResultId
    val guessCorrect: Boolean = ui.guessCorrect

    /** Whose turn it is. */
    val currentPlayerId: String = gameState.turn.currentPlayerId

    /** The winner, once there is one. */
    val winnerId: String? = ui.winnerId
}
