package ir.braranix.app.features.game.presentation.screen.mench

import cafe.adriel.voyager.core.model.ScreenModel
import ir.braranix.app.shared.engine.games.ludo.LudoBoard
import ir.braranix.app.shared.engine.games.ludo.LudoRuleSet
import ir.braranix.app.shared.engine.ruleset.Command
import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes read-only view helpers over the engine for a Ludo game of [arms] arms.
 * Subclasses provide the uiState stream and command dispatch.
 */
abstract class MenchGameController(val arms: Int) : ScreenModel {

    /**
     * Built from the same arms as board, so both describe one board size.
     */
    protected val ruleSet = LudoRuleSet(arms)
    val board: LudoBoard = LudoBoard.of(arms)

    abstract val uiState: StateFlow<MenchUiState>

    open val isOnline: Boolean = false

    open val canViewProfiles: Boolean = false

    /** The identity this UI acts for. */
    abstract val selfId: String

    abstract val playerIds: List<String>

    abstract fun nameOf(playerId: String): String

    abstract fun avatarOf(playerId: String): String

    /** Seat of the given player, or 0 when the player isn't in the game state. */
    fun seatOf(playerId: String): Int =
        uiState.value.gameState.players.firstOrNull { it.id == playerId }?.seat ?: 0

    abstract fun roll()

    abstract fun selectPiece(pieceId: String)

    fun canRoll(state: MenchUiState = uiState.value): Boolean {
        // Busy or finished states block rolling even if the rule set would still list a roll.
        if (state.isBusy || ruleSet.isFinished(state.gameState)) return false
        // Only commands legal for selfId count, so this is false on another player's turn.
        return ruleSet.legalCommands(state.gameState, selfId).any { it.command is Command.Roll }
    }

    /** pieceId → node it would land on; an empty map while busy or once the game is finished. */
    fun selectablePieces(state: MenchUiState = uiState.value): Map<String, String> {
        if (state.isBusy || ruleSet.isFinished(state.gameState)) return emptyMap()
        // Read the pending dice once so every target node in the map is computed for the same
        // roll.
        val dice = ruleSet.pendingDice(state.gameState)
        // If a piece id repeats among the commands, the later entry wins in the map.
        return ruleSet.legalCommands(state.gameState, selfId)
            .map { it.command }
            .filterIsInstance<Command.SelectPiece>()
            .associate { it.pieceId to ruleSet.targetNode(state.gameState, it.pieceId, dice) }
    }

    fun ranking(): List<String> = ruleSet.ranking(uiState.value.gameState)

    fun isFinished(): Boolean = ruleSet.isFinished(uiState.value.gameState)

    open suspend fun leave() {}

    override fun onDispose() {
        super.onDispose()
    }
}
