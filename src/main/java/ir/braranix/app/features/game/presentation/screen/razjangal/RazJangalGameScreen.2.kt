package ir.braranix.app.features.game.presentation.screen.razjangal

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import ir.braranix.app.coreui.component.board.BoardPieceUi
import ir.braranix.app.coreui.screen.base.BaseSimpleScreen
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.subscription.SubscriptionStatus

// Helpers that read and write the state remembered by Content and handle its callbacks.
class RazJangalGameScreen : BaseSimpleScreen() {

    private fun boardScaleValue(boardScale: MutableState<Float>): Float = boardScale.value

    private fun setBoardScale(boardScale: MutableState<Float>, value: Float) {
        boardScale.value = value
    }

    private fun boardOffsetValue(boardOffset: MutableState<Offset>): Offset = boardOffset.value

    private fun setBoardOffset(boardOffset: MutableState<Offset>, value: Offset) {
        boardOffset.value = value
    }

    private fun uiStateValue(uiState: State<RazJangalGameUiState>): RazJangalGameUiState = uiState.value

    private fun profilePlayerIdValue(profilePlayerId: MutableState<String?>): String? = profilePlayerId.value

    private fun setProfilePlayerId(profilePlayerId: MutableState<String?>, value: String?) {
        profilePlayerId.value = value
    }

    private fun showExitConfirmValue(showExitConfirm: MutableState<Boolean>): Boolean = showExitConfirm.value

    private fun setShowExitConfirm(showExitConfirm: MutableState<Boolean>, value: Boolean) {
        showExitConfirm.value = value
    }

    private fun showTutorialValue(showTutorial: MutableState<Boolean>): Boolean = showTutorial.value

    private fun setShowTutorial(showTutorial: MutableState<Boolean>, value: Boolean) {
        showTutorial.value = value
    }

    private fun subscriptionStatusValue(subscriptionStatus: State<SubscriptionStatus>): SubscriptionStatus =
        subscriptionStatus.value

    private fun pickedDieValue(pickedDie: MutableState<Int?>): Int? = pickedDie.value

    private fun setPickedDie(pickedDie: MutableState<Int?>, value: Int?) {
        pickedDie.value = value
    }

    private fun guessingValue(guessing: MutableState<Boolean>): Boolean = guessing.value

    private fun setGuessing(guessing: MutableState<Boolean>, value: Boolean) {
        guessing.value = value
    }

    private fun pendingGuessValue(pendingGuess: MutableState<Command.ChooseOption?>): Command.ChooseOption? =
        pendingGuess.value

    private fun setPendingGuess(pendingGuess: MutableState<Command.ChooseOption?>, value: Command.ChooseOption?) {
        pendingGuess.value = value
    }

    private fun diceAtCornerValue(diceAtCorner: MutableState<Boolean>): Boolean = diceAtCorner.value

    private fun setDiceAtCorner(diceAtCorner: MutableState<Boolean>, value: Boolean) {
        diceAtCorner.value = value
    }

    private fun cornerProgressValue(cornerProgress: State<Float>): Float = cornerProgress.value

    /**
     * Picks the target alpha for one die: both dice stay fully visible while animating, the
     * selected die is fully visible, and any other die is dimmed to 0.35 while still in
     * availableDice and hidden at 0 once not. With availableDice [3, 5] and selectedDie 3, die 5
     * gives 0.35 and die 6 gives 0.
     */
    private fun dieAlphaTarget(state: GameView, selectedDie: Int?, availableDice: List<Int>, die: Int): Float =
        when {
            state.isAnimating -> 1f
            // With no selected die, every die takes the dimmed-or-hidden branch, so none is shown
            // at full alpha unless animating.
            selectedDie == null || die != selectedDie -> if (die in availableDice) {
                0.35f
            } else {
                0f
            }
            else -> 1f
        }

    private fun die1AlphaValue(die1Alpha: State<Float>): Float = die1Alpha.value

    private fun die2AlphaValue(die2Alpha: State<Float>): Float = die2Alpha.value

    private fun pulseValue(pulse: State<Float>): Float = pulse.value

    private fun chooseGuess(option: Command, pendingGuess: MutableState<Command.ChooseOption?>) {
        // Throws ClassCastException if the option is any other Command type.
        setPendingGuess(pendingGuess, option as Command.ChooseOption)
    }

    // A stage action for the node takes precedence over a declare action.
    private fun runNodeAction(
        stageByNode: Map<String, () -> Unit>,
        declareByNode: Map<String, () -> Unit>,
        nodeId: String
    ) {
        (stageByNode[nodeId] ?: declareByNode[nodeId])?.invoke()
    }

    private fun showOwnerProfile(profilePlayerId: MutableState<String?>, piece: BoardPieceUi) {
        // Own pieces and pieces with a null ownerId leave the current profile id as it was.
        if (!piece.isOwnPiece) {
            piece.ownerId?.let { ownerId ->
                setProfilePlayerId(profilePlayerId, ownerId)
            }
        }
    }

    private fun updateBoardTransform(
        boardScale: MutableState<Float>,
        boardOffset: MutableState<Offset>,
        scale: Float,
        offset: Offset
    ) {
        // Scale and offset are always set together, so a pan or zoom never leaves one updated
        // without the other.
        setBoardScale(boardScale, scale)
        setBoardOffset(boardOffset, offset)
    }

    private fun applyDiceAlpha(diceVisible: Boolean, scope: GraphicsLayerScope) {
        // Alpha 0 only hides the dice; they keep their layout space.
        scope.alpha = if (diceVisible) 1f else 0f
    }
}
