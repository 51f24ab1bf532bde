package ir.braranix.app.features.game.presentation.screen.razjangal

import cafe.adriel.voyager.core.model.ScreenModel
import ir.braranix.app.shared.engine.games.razjangal.RazJangalMoveOption
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.CommandSpec
import ir.braranix.app.shared.engine.state.GameState
import kotlinx.coroutines.flow.StateFlow

/**
 * What the Raz Jangal screen drives, online ([RazJangalGameViewModel]) or against local bots
 * ([OfflineRazJangalGameViewModel]).
 */
interface RazJangalGameController : ScreenModel {
    val uiState: StateFlow<RazJangalGameUiState>

    /** The identity this UI acts for. */
    val selfUserId: String

    /** The players in seat order. */
    val playerIds: List<String>

    val canViewProfiles: Boolean get() = false

    fun nameOf(playerId: String): String

    fun avatarOf(playerId: String): String

    /** The commands the player may issue now; empty off their turn. */
    fun legalCommands(): List<CommandSpec>

    /** The player's pending piece moves, each with the command that makes it. */
    fun pendingMoveOptions(gameState: GameState): List<Pair<Command.ChoosePath, RazJangalMoveOption>>

    fun onCommand(command: Command)

    fun dismissRevealedTreasure()

    /** Leave the game; nothing to do offline. */
    suspend fun leave() {}
}
