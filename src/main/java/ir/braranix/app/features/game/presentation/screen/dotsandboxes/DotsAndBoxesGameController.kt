package ir.braranix.app.features.game.presentation.screen.dotsandboxes

import cafe.adriel.voyager.core.model.ScreenModel

import ir.braranix.app.shared.engine.games.dotsandboxes.DotsAndBoxesLogic
import ir.braranix.app.shared.engine.games.dotsandboxes.DotsAndBoxesRuleSet

import kotlinx.coroutines.flow.StateFlow

/**
 * Shared VM contract for the Dots and Boxes game screen.
 */
abstract class DotsAndBoxesGameController : ScreenModel {
    /**
     * score(), ranking() and isDraw() read uiState.value when they are called, so each reflects
     * the current state, not a snapshot. They can disagree if the state changes between calls.
     */
    abstract val uiState: StateFlow<DotsAndBoxesUiState>
    /** Your own player id. */
    abstract val selfId: String
    /** Ids of the players in this game. */
    abstract val playerIds: List<String>
    /** True for an online match. */
    abstract val isOnline: Boolean
    /** Displayable name for a player id. */
    abstract fun nameOf(id: String): String
    /** Avatar id for a player id. */
    abstract fun avatarOf(id: String): String

    /** The rule set used for ranking and draw detection. */
    val ruleSet: DotsAndBoxesRuleSet = DotsAndBoxesRuleSet()

    /** Live score (boxes owned) per player. */
    fun score(id: String): Int = DotsAndBoxesLogic.count(uiState.value.gameState, id)
    /** Finishing order, winner first, decided by the rule set. */
    fun ranking(): List<String> = ruleSet.ranking(uiState.value.gameState)
    /** True when the finished game is a tie. */
    fun isDraw(): Boolean = ruleSet.isDraw(uiState.value.gameState)

    /** Draw `edge` on this turn. */
    abstract fun draw(edge: String)
    /** Leave the game; does nothing by default. */
    open suspend fun leave() {}
    /**
     * Overrides in subclasses should still call super.onDispose() so this chain stays intact.
     */
    override fun onDispose() {
        super.onDispose()
    }
}
