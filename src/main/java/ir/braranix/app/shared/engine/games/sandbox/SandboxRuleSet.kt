/*
 * Runs a dice race on SandboxBoard. Setup puts every piece on the first start node and gives each
 * player zero coins. A Roll walks the roller's piece along single-exit nodes and passes the hop
 * moves, plus the destination node's actions, to ActionEngine. If the engine leaves a pending
 * Awaiting.Choice, the same player answers with ChoosePath, which makes one hop to a neighbor of
 * "n8". After each successful step, finishTurnIfNeeded stamps finishing ranks, ends the game at
 * the first arrival, and otherwise passes the turn only when no choice is pending.
 */
package ir.braranix.app.shared.engine.games.sandbox

import ir.braranix.app.shared.engine.action.ActionDef
import ir.braranix.app.shared.engine.action.MoveMode
import ir.braranix.app.shared.engine.core.ActionEngine
import ir.braranix.app.shared.engine.event.GameEvent
import ir.braranix.app.shared.engine.rng.Rng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.CommandSpec
import ir.braranix.app.shared.engine.ruleset.Feature
import ir.braranix.app.shared.engine.ruleset.RuleSet
import ir.braranix.app.shared.engine.ruleset.RuleSetContext
import ir.braranix.app.shared.engine.ruleset.StepError
import ir.braranix.app.shared.engine.ruleset.StepResult
import ir.braranix.app.shared.engine.state.Awaiting
import ir.braranix.app.shared.engine.state.GameState
import ir.braranix.app.shared.engine.state.PieceState
import ir.braranix.app.shared.engine.state.PlayerState
import ir.braranix.app.shared.engine.state.TurnState
import kotlinx.serialization.json.JsonObject

/**
 * Sandbox race RuleSet with coin counters:
 * 2-4 players roll a die and move their piece along the sandbox board.
 * The game finishes as soon as a piece reaches an end node.
 */
class SandboxRuleSet : RuleSet {
    override val gameId = "sandbox-race"
    override val rulesVersion = 1
    override val features = setOf(Feature.MONEY)

    companion object {
        // Counter key holding a player's 1-based finishing position. A value of 0 or a missing key
        // means the player is still racing; ranking, isFinished and nextActivePlayer all read it
        // this way.
        private const val FINISHED_RANK_KEY = "finishedRank"
    }

    override fun setup(
        playerIds: List<String>,
        boardVersion: Int,
        config: JsonObject,
        rng: Rng,
    ): GameState {
        require(playerIds.size in 2..4) { "Sandbox game requires 2 to 4 players" }
        // first() throws NoSuchElementException if the board defines no start node.
        val startNode = SandboxBoard.logic.startNodes.first()
        // Seat is the index in playerIds, and nextActivePlayer uses seats as the turn order.
        val players = playerIds.mapIndexed { index, id -> PlayerState(id = id, seat = index) }
        val pieces = playerIds.map { id ->
            PieceState(id = "piece-$id", ownerId = id, nodeId = startNode)
        }
        val turn = TurnState(currentPlayerId = playerIds.first(), number = 1)
        val counters = playerIds.associateWith { mapOf("coins" to 0) }
        return GameState(
            players = players,
            pieces = pieces,
            turn = turn,
            counters = counters,
            rulesVersion = rulesVersion,
            boardVersion = boardVersion,
        )
    }

    override fun legalCommands(state: GameState, playerId: String): List<CommandSpec> {
        if (isFinished(state)) return emptyList()
        val awaiting = state.awaiting
        // While a choice is pending, only its owner gets commands: one ChoosePath per option,
        // carrying the option's index. applyChoosePath resolves that index against the neighbors
        // of "n8", not against the option labels.
        if (awaiting is Awaiting.Choice) {
            if (awaiting.playerId != playerId) return emptyList()
            return awaiting.options.indices.map { idx ->
                val label = awaiting.options[idx]
                CommandSpec(command = Command.ChoosePath(idx), label = "Path $label")
            }
        }
        // With nothing pending, only the current player may act, and rolling is the only command
        // offered.
        if (state.turn.currentPlayerId != playerId) return emptyList()
        return listOf(CommandSpec(command = Command.Roll, label = "Roll dice"))
    }

    override fun apply(
        state: GameState,
        playerId: String,
        command: Command,
        rng: Rng,
    ): StepResult {
        if (isFinished(state)) {
            return StepResult.Failure(StepError.IllegalCommand("Game already finished"))
        }
        // Any command other than Roll or ChoosePath fails without changing the state.
        return when (command) {
            is Command.Roll -> applyRoll(state, playerId, rng)
            is Command.ChoosePath -> applyChoosePath(state, playerId, command, rng)
            else -> StepResult.Failure(StepError.IllegalCommand("Unsupported command for sandbox game"))
        }
    }

    override fun customAction(handler: String, params: JsonObject, ctx: RuleSetContext): StepResult =
        StepResult.Failure(StepError.IllegalCommand("No custom handlers registered: $handler"))

    /**
     * The game ends as soon as any player has a rank, so the first arrival stops the race.
     */
    override fun isFinished(state: GameState): Boolean = ranking(state).isNotEmpty()

    /**
     * Keeps players with a positive rank and sorts them ascending. For example, ranks {a:2, b:0,
     * c:1} give [c, a].
     */
    override fun ranking(state: GameState): List<String> =
        state.players
            .filter { (state.counters[it.id]?.get(FINISHED_RANK_KEY) ?: 0) > 0 }
            .sortedBy { state.counters[it.id]?.get(FINISHED_RANK_KEY) }
            .map { it.id }

    private fun applyRoll(state: GameState, playerId: String, rng: Rng): StepResult {
        // Any pending awaiting state blocks rolling until it is resolved.
        if (state.awaiting !is Awaiting.None) {
            return StepResult.Failure(StepError.IllegalCommand("A choice is pending"))
        }
        if (state.turn.currentPlayerId != playerId) {
            return StepResult.Failure(StepError.NotPlayersTurn(playerId))
        }
        val piece = state.pieces.firstOrNull { it.ownerId == playerId }
            ?: return StepResult.Failure(StepError.IllegalCommand("No piece for player $playerId"))
        val roll = rng.nextInt(1, 7)
        // On a chain A→B→C→D, a roll of 3 from A yields [A, B, C, D]. If B had two neighbors, the
        // path would be [A, B] and the remaining steps would be lost.
        val path = walk(piece.nodeId, roll)
        val actions = buildActionsForPath(piece.id, playerId, path)
        val result = ActionEngine.run(state, actions, SandboxBoard.logic, SandboxBoard.graph, this, rng)
        if (result is StepResult.Failure) return result
        // After the Failure check only Success remains here.
        val success = result as StepResult.Success
        // The DiceRolled event is placed before the engine's events, so listeners see the roll
        // ahead of the moves.
        val withRoll = StepResult.Success(
            newState = success.newState,
            events = listOf(GameEvent.DiceRolled(playerId, listOf(roll))) + success.events,
        )
        return finishTurnIfNeeded(withRoll, playerId)
    }

    private fun applyChoosePath(
        state: GameState,
        playerId: String,
        command: Command.ChoosePath,
        rng: Rng,
    ): StepResult {
        val awaiting = state.awaiting
        // Only the "fork1" choice owned by this player is accepted here; any other pending choice
        // is rejected.
        if (awaiting !is Awaiting.Choice || awaiting.playerId != playerId || awaiting.choiceId != "fork1") {
            return StepResult.Failure(StepError.InvalidChoice("No pending fork choice for $playerId"))
        }
        // The options always come from "n8", whatever node the piece currently occupies. An
        // out-of-range index returns InvalidChoice.
        val options = SandboxBoard.graph.neighbors("n8")
        val chosenNode = options.getOrNull(command.pathIndex)
            ?: return StepResult.Failure(
                StepError.InvalidChoice("Invalid path index ${command.pathIndex}"),
            )
        val piece = state.pieces.firstOrNull { it.ownerId == playerId }
            ?: return StepResult.Failure(StepError.IllegalCommand("No piece for player $playerId"))
        // Awaiting is cleared before running the actions, so finishTurnIfNeeded advances the turn
        // unless the chosen node's own actions request another choice.
        val cleared = state.copy(awaiting = Awaiting.None)
        // Makes a single hop to the chosen node; that node's actions are appended as the
        // destination actions.
        val actions = buildActionsForPath(piece.id, playerId, listOf(piece.nodeId, chosenNode))
        val result = ActionEngine.run(cleared, actions, SandboxBoard.logic, SandboxBoard.graph, this, rng)
        if (result is StepResult.Failure) return result
        return finishTurnIfNeeded(result as StepResult.Success, playerId)
    }

    private fun finishTurnIfNeeded(result: StepResult.Success, playerId: String): StepResult {
        var state = result.newState
        val events = result.events.toMutableList()
        // Record newly-finished pieces.
        for (piece in state.pieces) {
            // Every piece is checked, not just the mover's, so a piece that other actions moved
            // onto an end node is ranked as well.
            if (piece.nodeId in SandboxBoard.logic.endNodes) {
                val already = state.counters[piece.ownerId]?.get(FINISHED_RANK_KEY) ?: 0
                if (already == 0) {
                    // The rank is recomputed from the state as it is updated inside the loop. If
                    // two pieces arrive in the same step, they get ranks 1 and 2 in the order of
                    // the pieces list.
                    val rank = ranking(state).size + 1
                    val counters = state.counters[piece.ownerId].orEmpty() + (FINISHED_RANK_KEY to rank)
                    state = state.copy(counters = state.counters + (piece.ownerId to counters))
                    events += GameEvent.CounterChanged(piece.ownerId, "finishedRank", rank, rank)
                }
            }
        }
        // Once any rank exists, the GameFinished event is emitted and the turn is not advanced.
        if (isFinished(state)) {
            events += GameEvent.GameFinished(ranking(state))
            return StepResult.Success(state, events)
        }
        // While a choice is pending, the turn stays with the same player so they can answer it.
        if (state.awaiting is Awaiting.None) {
            val nextPlayer = nextActivePlayer(state, playerId)
            state = state.copy(
                turn = TurnState(currentPlayerId = nextPlayer, number = state.turn.number + 1),
            )
            events += GameEvent.TurnChanged(nextPlayer, state.turn.number)
        }
        return StepResult.Success(state, events)
    }

    private fun nextActivePlayer(state: GameState, currentPlayerId: String): String {
        // Walks forward in seat order and wraps around. With four seats and the current player at
        // seat 3, offset 1 gives index 0. Finished players are skipped, and if every other player
        // has finished, the turn stays with the current player.
        val order = state.players.sortedBy { it.seat }
        val currentIndex = order.indexOfFirst { it.id == currentPlayerId }
        for (offset in 1..order.size) {
            val candidate = order[(currentIndex + offset) % order.size]
            val finished = (state.counters[candidate.id]?.get(FINISHED_RANK_KEY) ?: 0) > 0
            if (!finished) return candidate.id
        }
        return currentPlayerId
    }

    /** Walks [steps] hops from [from]; stops early at a node that doesn't have exactly one neighbor. */
    private fun walk(from: String, steps: Int): List<String> {
        val path = mutableListOf(from)
        var current = from
        repeat(steps) {
            val neighbors = SandboxBoard.graph.neighbors(current)
            // Stops at a dead end or a fork and drops the remaining steps. The fork is then
            // handled by the destination node's actions.
            if (neighbors.size != 1) return path
            current = neighbors.first()
            path.add(current)
        }
        return path
    }

    private fun buildActionsForPath(
        pieceId: String,
        playerId: String,
        path: List<String>,
    ): List<ActionDef> {
        // If the piece did not move, no actions run at all, including the current node's actions.
        if (path.size < 2) return emptyList()
        val hops = (1 until path.size).map { idx ->
            ActionDef.MoveTo(pieceId = pieceId, nodeId = path[idx], mode = MoveMode.WALK)
        }
        val destinationNode = path.last()
        // Only the final node's actions are added; actions on nodes passed along the way do not
        // fire.
        val destinationActions = SandboxBoard.logic.nodes
            .firstOrNull { it.id == destinationNode }
            ?.actions
            .orEmpty()
            .map { it.resolvePlaceholders(pieceId, playerId) }
        return hops + destinationActions
    }

    /** Replaces `$PIECE` / `$PLAYER` placeholders inside the destination node's actions. */
    private fun ActionDef.resolvePlaceholders(pieceId: String, playerId: String): ActionDef {
        // Replaces a value only when it is exactly a placeholder. A placeholder inside a longer
        // string is left as it is.
        fun resolve(raw: String): String = when (raw) {
            "\$PIECE" -> pieceId
            "\$PLAYER" -> playerId
            else -> raw
        }
        // This when has no else branch, so adding an ActionDef subtype forces a new case here.
        // Custom actions pass through unchanged, with their contents unresolved.
        return when (this) {
            is ActionDef.MoveBy -> copy(pieceId = resolve(this.pieceId))
            is ActionDef.MoveTo -> copy(pieceId = resolve(this.pieceId))
            is ActionDef.ChangeCounter -> copy(playerId = resolve(this.playerId))
            is ActionDef.TransferCounter -> copy(fromPlayerId = resolve(fromPlayerId), toPlayerId = resolve(toPlayerId))
            is ActionDef.SkipTurns -> copy(playerId = resolve(this.playerId))
            is ActionDef.SetStatus -> copy(playerId = resolve(this.playerId))
            is ActionDef.DrawCard -> copy(playerId = resolve(this.playerId))
            is ActionDef.GiveItem -> copy(playerId = resolve(this.playerId))
            is ActionDef.TakeItem -> copy(playerId = resolve(this.playerId))
            is ActionDef.Reveal -> copy(playerId = resolve(this.playerId))
            is ActionDef.RequestChoice -> copy(playerId = resolve(this.playerId))
            is ActionDef.Custom -> this
        }
    }
}
