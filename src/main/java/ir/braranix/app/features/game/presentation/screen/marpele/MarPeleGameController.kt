/*
 * Base screen model for MaroPele game screens. Subclasses supply the state flow, player identities
 * and the roll action, while the shared queries read the latest uiState snapshot and pass its game
 * state to this controller's own MaroPeleRuleSet.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import cafe.adriel.voyager.core.model.ScreenModel
import ir.braranix.app.shared.engine.games.maropele.MaroPeleRuleSet
import ir.braranix.app.shared.engine.ruleset.Command
import kotlinx.coroutines.flow.StateFlow

// ── Controller ────────────────────────────────────────────────────────

/**
 * Abstract controller for MaroPele game modes.
 */
abstract class MarPeleGameController : ScreenModel {

    // ── Core state ────────────────────────────────────────────────────
    abstract val uiState: StateFlow<MarPeleUiState>
    /**
     * Player id whose legal commands canRoll checks.
     */
    abstract val selfId: String
    abstract val playerIds: List<String>

    // ── Ruleset ───────────────────────────────────────────────────────
    protected val ruleSet = MaroPeleRuleSet()

    // ── Feature flags ─────────────────────────────────────────────────
    open val isOnline: Boolean = false
    open val canViewProfiles: Boolean = false

    // ── Player info ───────────────────────────────────────────────────
    abstract fun nameOf(playerId: String): String
    abstract fun avatarOf(playerId: String): String
    /**
     * Falls back to seat 0 when the id is not among the game state's players.
     */
    fun seatOf(playerId: String): Int = uiState.value.gameState.players
        .firstOrNull { it.id == playerId }?.seat ?: 0

    // ── Game actions ──────────────────────────────────────────────────
    abstract fun roll()

    /** Leave the game. */
    open suspend fun leave() {}

    /**
     * True only when the state is not busy, the game is unfinished, and the rule set lists a Roll
     * among selfId's legal commands.
     */
    fun canRoll(state: MarPeleUiState = uiState.value): Boolean =
        !state.isBusy &&
            !ruleSet.isFinished(state.gameState) &&
            ruleSet.legalCommands(state.gameState, selfId).any { it.command is Command.Roll }

    /**
     * Each call reads a fresh uiState snapshot rather than a cached result.
     */
    fun ranking(): List<String> = ruleSet.ranking(uiState.value.gameState)
    fun isFinished(): Boolean = ruleSet.isFinished(uiState.value.gameState)

    override fun onDispose() {
        super.onDispose()
    }
}
