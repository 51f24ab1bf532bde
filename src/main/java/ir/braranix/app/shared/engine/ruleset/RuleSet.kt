package ir.braranix.app.shared.engine.ruleset

import ir.braranix.app.shared.engine.action.ActionDef
import ir.braranix.app.shared.engine.rng.Rng
import ir.braranix.app.shared.engine.state.GameState
import kotlinx.serialization.json.JsonObject

/**
 * The game-logic contract. The Step Engine drives this to interpret one
 * game's rules.
 */
interface RuleSet {
    /**
     * Identifies the game these rules interpret.
     */
    val gameId: String
    /**
     * Version of the rule logic, kept apart from the boardVersion passed to setup.
     */
    val rulesVersion: Int

    /** The optional engine features this game uses, e.g. [Feature.CARDS]. */
    val features: Set<Feature>

    /** Create the initial [GameState] for [playerIds] on [config]. */
    fun setup(playerIds: List<String>, boardVersion: Int, config: JsonObject, rng: Rng): GameState

    /** The commands [playerId] may legally issue now. */
    fun legalCommands(state: GameState, playerId: String): List<CommandSpec>

    /** Apply one player [command] and resolve what it triggers. */
    fun apply(state: GameState, playerId: String, command: Command, rng: Rng): StepResult

    /** Handler for custom actions that can't be expressed as declarative actions. */
    fun customAction(handler: String, params: JsonObject, ctx: RuleSetContext): StepResult

    /**
     * Takes only the state, so the answer follows from the state alone.
     */
    fun isFinished(state: GameState): Boolean

    /**
     * The command to issue on [playerId]'s behalf when they are idle.
     * The default issues none.
     */
    fun idleCommand(state: GameState, playerId: String, rng: Rng): Command? = null

    /**
     * Resolve a player leaving the game. By default leaving mid-game is
     * rejected; games that support it override this method.
     */
    fun removePlayer(state: GameState, playerId: String): StepResult =
        StepResult.Failure(StepError.IllegalCommand("Leaving mid-game is not supported"))

    /** Called at the start of a turn. */
    fun onTurnStart(state: GameState, playerId: String): List<ActionDef> = emptyList()
    /**
     * Each hook returns actions to run in response; the default empty list means no reaction, so
     * rule sets override only the hooks they need.
     */
    fun onEnterNode(state: GameState, pieceId: String, nodeId: String): List<ActionDef> = emptyList()
    fun onPassNode(state: GameState, pieceId: String, nodeId: String): List<ActionDef> = emptyList()
    /**
     * Counterpart of onTurnStart, given the same kind of player id.
     */
    fun onTurnEnd(state: GameState, playerId: String): List<ActionDef> = emptyList()
    fun onCardDrawn(state: GameState, playerId: String, deckId: String, cardId: String): List<ActionDef> = emptyList()

    /** Resolve multiple pieces on one node. null when this rule set doesn't handle it. */
    fun resolveOccupancy(state: GameState, nodeId: String, arrivingPieceId: String): List<ActionDef>? = null

    /** Players ranked so far. */
    fun ranking(state: GameState): List<String>
}
