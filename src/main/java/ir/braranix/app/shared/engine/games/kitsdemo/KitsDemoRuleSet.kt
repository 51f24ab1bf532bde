/*
 * Runs a 2 to 4 player race in which each turn one Roll moves the player's single piece 1 to 3
 * hops along a chain of single-neighbour nodes, stopping early at forks or blocked nodes.
 * applyRoll builds the path with walk, turns it into MoveTo actions plus the landed node's
 * placeholder-resolved actions, and hands them with this rule set to ActionEngine.run. Finish
 * ranks are stored in each player's counters under FINISHED_RANK_KEY, and ranking and isFinished
 * are derived from them alone. Fate cards and shield occupancy are mapped to declarative actions
 * by onCardDrawn and resolveOccupancy.
 */
package ir.braranix.app.shared.engine.games.kitsdemo

import ir.braranix.app.shared.engine.action.ActionDef
import ir.braranix.app.shared.engine.action.MoveMode
import ir.braranix.app.shared.engine.board.BoardLogic
import ir.braranix.app.shared.engine.board.NodeDef
import ir.braranix.app.shared.engine.core.ActionEngine
import ir.braranix.app.shared.engine.event.GameEvent
import ir.braranix.app.shared.engine.event.Visibility
import ir.braranix.app.shared.engine.kits.DeckKit
import ir.braranix.app.shared.engine.kits.InventoryKit
import ir.braranix.app.shared.engine.kits.TurnOrderKit
import ir.braranix.app.shared.engine.occupancy.OccupancyResolver
import ir.braranix.app.shared.engine.rng.Rng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.CommandSpec
import ir.braranix.app.shared.engine.ruleset.Feature
import ir.braranix.app.shared.engine.ruleset.RuleSet
import ir.braranix.app.shared.engine.ruleset.RuleSetContext
import ir.braranix.app.shared.engine.ruleset.StepError
import ir.braranix.app.shared.engine.ruleset.StepResult
import ir.braranix.app.shared.engine.state.Awaiting
import ir.braranix.app.shared.engine.state.DeckState
import ir.braranix.app.shared.engine.state.GameState
import ir.braranix.app.shared.engine.state.PieceState
import ir.braranix.app.shared.engine.state.PlayerState
import ir.braranix.app.shared.engine.state.TurnState

import kotlinx.serialization.json.JsonObject

/**
 * A demo "race to the end" game that exercises the game-context (kits) features:
 * coins, a fate card deck, inventory items and hidden information. Fate card effects
 * are game config — the engine just executes the actions a drawn card maps to.
 */
class KitsDemoRuleSet : RuleSet {

    override val gameId = "kitsdemo-race"
    override val rulesVersion: Int = 1
    /**
     * Declares coins, a card deck, items and hidden information as the engine features this game
     * relies on.
     */
    override val features: Set<Feature> =
        setOf(Feature.MONEY, Feature.CARDS, Feature.INVENTORY, Feature.HIDDEN)

    override fun setup(
        playerIds: List<String>,
        boardVersion: Int,
        config: JsonObject,
        rng: Rng,
    ): GameState {
        // Player count is checked first, so 1 or 5 players throw IllegalArgumentException before
        // any state is built.
        require(playerIds.size in 2..4) { "KitsDemo game requires 2 to 4 players" }

        // Every piece starts on the first start node, and first() throws if the board defines
        // none.
        val start = KitsDemoBoard.logic.startNodes.first()
        // The fate deck is shuffled once at setup with the supplied rng and stored under the same
        // "fate" id that onCardDrawn checks.
        val fateDeck = DeckKit.shuffled(DeckState("fate", KitsDemoBoard.FATE_CARDS), rng)

        // Seat index follows list order, each player gets one piece named "piece-<id>" and 0
        // coins, and no finishedRank counter exists yet, so it reads as 0 everywhere.
        return GameState(
            players = playerIds.mapIndexed { i, id -> PlayerState(id, i) },
            pieces = playerIds.map { id -> PieceState("piece-$id", id, start) },
            turn = TurnState(currentPlayerId = playerIds.first(), number = 1),
            counters = playerIds.associateWith { mapOf("coins" to 0) },
            decks = mapOf("fate" to fateDeck),
            rulesVersion = rulesVersion,
            boardVersion = boardVersion,
        )
    }

    /**
     * A finished game or an off-turn player is offered nothing, so at most one player ever sees
     * the single Roll command.
     */
    override fun legalCommands(state: GameState, playerId: String): List<CommandSpec> {
        if (isFinished(state)) return emptyList()
        if (state.turn.currentPlayerId != playerId) return emptyList()
        return listOf(
            CommandSpec(
                command = Command.Roll,
                label = "Roll dice",
            )
        )
    }

    override fun apply(state: GameState, playerId: String, command: Command, rng: Rng): StepResult {
        // Checked before dispatch so no command, even an unsupported one, can change a finished
        // game.
        if (isFinished(state)) {
            return StepResult.Failure(StepError.IllegalCommand("Game already finished"))
        }
        return when (command) {
            is Command.Roll -> applyRoll(state, playerId, rng)
            else -> StepResult.Failure(StepError.IllegalCommand("Unsupported command for kitsdemo game"))
        }
    }

    // kitsdemo has no scripted handlers.
    override fun customAction(handler: String, params: JsonObject, ctx: RuleSetContext): StepResult =
        StepResult.Failure(StepError.IllegalCommand("No custom handlers registered: $handler"))

    // -------- endgame --------

    override fun isFinished(state: GameState): Boolean = ranking(state).isNotEmpty()

    /**
     * Keeps players whose finishedRank is above 0 and orders them ascending, e.g. A=2, B=1, C
     * unset gives [B, A]. isFinished is true as soon as this list has one entry.
     */
    override fun ranking(state: GameState): List<String> {
        return state.players
            .filter { (state.counters[it.id]?.get(FINISHED_RANK_KEY) ?: 0) > 0 }
            .sortedBy { state.counters[it.id]?.get(FINISHED_RANK_KEY) }
            .map { it.id }
    }

    // -------- chance-card decision (the game's config) --------

    override fun onCardDrawn(
        state: GameState,
        playerId: String,
        deckId: String,
        cardId: String,
    ): List<ActionDef> {
        // Cards from any other deck have no effect, and unknown fate card ids fall through to an
        // empty list below.
        if (deckId != "fate") return emptyList()
        // Card actions target the player's first owned piece, so a player without a piece gets no
        // effect.
        val piece = state.pieces.firstOrNull { it.ownerId == playerId } ?: return emptyList()

        // The card's effect is game config: map the card to declarative actions.
        return when (cardId) {
            "SPEEDY" -> listOf(ActionDef.MoveBy(pieceId = piece.id, steps = 1))
            "STUMBLE" -> listOf(ActionDef.SkipTurns(playerId = playerId, turns = 2))
            "GOLD" -> listOf(
                ActionDef.ChangeCounter(playerId = playerId, key = "coins", delta = 3)
            )
            "TAX" -> listOf(
                ActionDef.ChangeCounter(playerId = playerId, key = "coins", delta = -2)
            )
            "SHIELD" -> listOf(
                ActionDef.GiveItem(playerId = playerId, itemId = "shield", visibility = Visibility.Public)
            )
            else -> emptyList()
        }
    }

    // -------- occupancy (the game's config): shield defence --------

    override fun resolveOccupancy(
        state: GameState,
        nodeId: String,
        arrivingPieceId: String,
    ): List<ActionDef>? {
        // Returns null when the arriving piece is unknown or has no owner.
        val arriving = state.pieces.firstOrNull { it.id == arrivingPieceId } ?: return null
        val arrivingOwner = arriving.ownerId ?: return null

        // A missing inventory entry is treated as empty, so players never given a shield fail this
        // check.
        val hasShield = InventoryKit.has(state.inventory[arrivingOwner].orEmpty(), "shield")
        if (!hasShield) return null

        // Only meaningful when the default occupancy rules would produce actions here.
        val wouldCapture = OccupancyResolver.onArrive(state, KitsDemoBoard.logic, nodeId, arrivingPieceId)
            .isNotEmpty()
        // The default outcome is computed only to test whether it yields any actions; if it yields
        // none the shield is kept.
        if (!wouldCapture) return null

        // Consume one shield instead of the default occupancy outcome.
        return listOf(ActionDef.TakeItem(playerId = arrivingOwner, itemId = "shield"))
    }

    // -------- dice roll --------

    private fun applyRoll(
        state: GameState,
        playerId: String,
        rng: Rng,
    ): StepResult {
        // Repeated here because apply can be called without consulting legalCommands.
        if (state.turn.currentPlayerId != playerId) {
            return StepResult.Failure(StepError.NotPlayersTurn(playerId))
        }
        val piece = state.pieces.firstOrNull { it.ownerId == playerId }
            ?: return StepResult.Failure(StepError.IllegalCommand("No piece for player $playerId"))

        // MAX_DIE + 1 is passed as the bound, so with an exclusive upper bound the roll is 1 to 3.
        val roll = rng.nextInt(MIN_DIE, MAX_DIE + 1)

        // Walk the path, stopping where occupancy blocks.
        val path = walk(state, KitsDemoBoard.logic, piece.id, piece.nodeId, roll)

        // A path shorter than two nodes produces no actions, and the engine still runs with an
        // empty list.
        val actions = buildActionsForPath(piece.id, playerId, path)
        val moved = ActionEngine.run(state, actions, KitsDemoBoard.logic, KitsDemoBoard.graph, this, rng)
        // A failure is returned as is, without the dice event or a turn change.
        if (moved is StepResult.Failure) return moved

        // Prepend the dice event.
        val base = moved as StepResult.Success
        // The roll event comes first so listeners see the dice before the moves and effects it
        // caused.
        val withRoll = StepResult.Success(
            base.newState,
            listOf(GameEvent.DiceRolled(playerId, listOf(roll))) + base.events,
        )

        // Check finish logic
        return finishTurnIfNeeded(withRoll, playerId)
    }

    /** If a piece lands on an End node, assign ranking; end the game once anyone has finished; otherwise advance turn. */
    private fun finishTurnIfNeeded(result: StepResult.Success, playerId: String): StepResult {
        // All pieces are scanned, not only the mover's, so any piece left on an End node by
        // effects is ranked too.
        var nextState = result.newState
        val events = result.events.toMutableList()

        // Record a finishing rank for each unranked piece on an End node.
        nextState.pieces.forEach { p ->
            if (p.nodeId in KitsDemoBoard.logic.endNodes) {
                val already = (nextState.counters[p.ownerId]?.get(FINISHED_RANK_KEY) ?: 0)
                if (already == 0) {
                    // Rank is recomputed after each assignment, so two pieces reaching End in one
                    // step get 1 and 2 in piece order.
                    val rank = ranking(nextState).size + 1
                    val updated = (nextState.counters[p.ownerId].orEmpty() + (FINISHED_RANK_KEY to rank))
                    nextState = nextState.copy(counters = nextState.counters + (p.ownerId to updated))
                    // Old and new value are both given as the rank because the counter was 0 or
                    // unset before.
                    events.add(GameEvent.CounterChanged(p.ownerId, FINISHED_RANK_KEY, rank, rank))
                }
            }
        }

        // Because one ranked player is enough to finish, the game ends with the first finisher and
        // the turn is not advanced.
        if (isFinished(nextState)) {
            events.add(GameEvent.GameFinished(ranking(nextState)))
            return StepResult.Success(nextState, events)
        }

        // While a choice is pending the turn stays with the same player so they can answer it.
        if (nextState.awaiting is Awaiting.None) {
            // Advance to the next player.
            val (next, updatedPlayers) = TurnOrderKit.advance(nextState.players, playerId)
            nextState = nextState.copy(
                players = updatedPlayers,
                turn = TurnState(currentPlayerId = next, number = nextState.turn.number + 1),
            )
            // The event carries the incremented turn number read from the updated state.
            events.add(GameEvent.TurnChanged(next, nextState.turn.number))
        }
        return StepResult.Success(nextState, events)
    }

    /** Walks up to [steps] hops from [from] while the current node has exactly one neighbour, respecting occupancy blocking. */
    private fun walk(state: GameState, board: BoardLogic, pieceId: String, from: String, steps: Int): List<String> {
        // The path includes the origin, so a blocked first hop returns a one-element path.
        val path = mutableListOf(from)
        var current = from
        repeat(steps) { idx ->
            val outs = KitsDemoBoard.graph.neighbors(current)
            // Stops at dead ends and forks, e.g. from A with A->B and B->{C,D}, a roll of 3
            // returns [A, B].
            if (outs.size != 1) return path
            val next = outs.first()
            // True only on the last iteration, letting occupancy treat the landing node
            // differently from nodes passed through.
            val isFinalHop = (idx + 1 == steps)

            // Stop before a blocked node.
            if (OccupancyResolver.isBlocked(state, board, next, pieceId, isFinalHop)) return path

            current = next
            path.add(current)
        }
        return path
    }

    /** Builds a sequence of moves and their resulting node side effects for the entire move. */
    private fun buildActionsForPath(pieceId: String, playerId: String, path: List<String>): List<ActionDef> {
        if (path.size < 2) return emptyList()

        // Every hop in the path gets a MoveTo action.
        val moves = (1 until path.size).map { ActionDef.MoveTo(pieceId, path[it], MoveMode.WALK) }

        // Effects of the final landed node only (we only trigger actions at the destination).
        val landed = path.last()
        // A landed node with no definition contributes no effects, only the moves.
        val nodeDef = KitsDemoBoard.logic.nodes.firstOrNull { it.id == landed }
        val effects = nodeDef?.actions.orEmpty().map { it.resolvePlaceholders(pieceId, playerId) }

        return moves + effects
    }

    /**
     * Replaces [ActionDef] placeholders with concrete IDs.
     * Supported placeholders: $PIECE, $PLAYER.
     */
    private fun ActionDef.resolvePlaceholders(pieceId: String, playerId: String): ActionDef {
        // The when covers every ActionDef subtype; Custom is returned unchanged, so its fields
        // keep any placeholders.
        return when (this) {
            is ActionDef.MoveBy -> copy(pieceId = resolve(this.pieceId, pieceId, playerId))
            is ActionDef.MoveTo -> copy(pieceId = resolve(this.pieceId, pieceId, playerId))
            is ActionDef.ChangeCounter -> copy(playerId = resolve(this.playerId, pieceId, playerId))
            is ActionDef.TransferCounter -> copy(
                fromPlayerId = resolve(this.fromPlayerId, pieceId, playerId),
                toPlayerId = resolve(this.toPlayerId, pieceId, playerId)
            )
            is ActionDef.SkipTurns -> copy(playerId = resolve(this.playerId, pieceId, playerId))
            is ActionDef.SetStatus -> copy(playerId = resolve(this.playerId, pieceId, playerId))
            is ActionDef.DrawCard -> copy(
                playerId = resolve(this.playerId, pieceId, playerId),
                visibility = resolveVisibility(this.visibility, playerId)
            )
            is ActionDef.GiveItem -> copy(
                playerId = resolve(this.playerId, pieceId, playerId),
                visibility = resolveVisibility(this.visibility, playerId)
            )
            is ActionDef.TakeItem -> copy(playerId = resolve(this.playerId, pieceId, playerId))
            is ActionDef.Reveal -> copy(
                playerId = resolve(this.playerId, pieceId, playerId),
                visibility = resolveVisibility(this.visibility, playerId)
            )
            is ActionDef.RequestChoice -> copy(playerId = resolve(this.playerId, pieceId, playerId))
            is ActionDef.Custom -> this
        }
    }

    /**
     * Only an exact match is replaced, so text merely containing $PLAYER stays as is; the
     * backslash keeps the dollar sign literal.
     */
    private fun resolve(raw: String, pieceId: String, playerId: String): String = when (raw) {
        "\$PIECE" -> pieceId
        "\$PLAYER" -> playerId
        else -> raw
    }

    /**
     * Only Private visibility lists player ids, so other visibilities are returned unchanged.
     */
    private fun resolveVisibility(visibility: Visibility, playerId: String): Visibility {
        return when (visibility) {
            // No piece is known here, so $PIECE resolves to an empty id.
            is Visibility.Private -> Visibility.Private(visibility.playerIds.map {
                resolve(it, "", playerId)
            }.toSet())
            else -> visibility
        }
    }

    companion object {
        /**
         * Counter key that both marks a player as finished and holds their rank.
         */
        private const val FINISHED_RANK_KEY = "finishedRank"
        /**
         * Inclusive die bounds; applyRoll adds one to MAX_DIE when calling the rng.
         */
        private const val MIN_DIE = 1
        private const val MAX_DIE = 3
    }
}
