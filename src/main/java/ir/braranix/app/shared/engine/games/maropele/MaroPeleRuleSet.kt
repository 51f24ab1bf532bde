/*
 * Runs a race game for two to four players, each with one piece on a board of nodes named "n" plus
 * a number, ending at n100. setup puts every piece on the first start node and waits for the first
 * player to roll. legalCommands offers only Roll, and apply sends Roll to applyRoll. applyRoll
 * rolls one die, builds a single hop plus the destination node's actions, and runs them through
 * ActionEngine. finishTurn then ranks a player who reached an end node, ends the game once at most
 * one player is still Playing, and either grants a repeat roll on a six or passes the turn.
 * removePlayer marks a leaver Left, drops their piece, and ends the game or passes the turn the
 * same way; each step returns a copied GameState with its events.
 */
package ir.braranix.app.shared.engine.games.maropele

import ir.braranix.app.shared.engine.action.ActionDef
import ir.braranix.app.shared.engine.action.MoveMode
import ir.braranix.app.shared.engine.core.ActionEngine
import ir.braranix.app.shared.engine.event.GameEvent
import ir.braranix.app.shared.engine.kits.TurnOrderKit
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
import ir.braranix.app.shared.engine.state.PlayerStatus
import ir.braranix.app.shared.engine.state.TurnState

import kotlinx.serialization.json.JsonObject

/**
 * Mar o Pele as a pure [RuleSet].
 *
 * Movement is funnelled through `ActionEngine`; turn advancement is handled
 * by this rule set itself.
 */
class MaroPeleRuleSet : RuleSet {

    override val gameId = "mar_o_pele"
    /**
     * Stamped into every GameState that setup builds.
     */
    override val rulesVersion = 2
    override val features: Set<Feature> = emptySet()

    // -- setup ----------------------------------------------------------------

    override fun setup(playerIds: List<String>, boardVersion: Int, config: JsonObject, rng: Rng): GameState {
        // Checked before any state is built, so one player or five players throw
        // IllegalArgumentException.
        require(playerIds.size in 2..4) { "Mar o Pele requires 2 to 4 players" }
        // All pieces share this one node; first() throws if the board defines no start nodes.
        val start = MaroPeleBoard.logic.startNodes.first()
        val players = playerIds.mapIndexed { idx, id -> PlayerState(id = id, seat = idx) }
        // Piece ids are derived from player ids, but the rest of the class finds a player's piece
        // by ownerId, never by this id.
        val pieces = playerIds.map { PieceState(id = "piece-$it", ownerId = it, nodeId = start) }
        // Seats follow list order, and the first id holds turn 1 and is the first player asked to
        // roll.
        val turn = TurnState(currentPlayerId = playerIds.first(), number = 1)
        return GameState(
            players = players,
            pieces = pieces,
            turn = turn,
            counters = playerIds.associateWith { emptyMap() },
            awaiting = Awaiting.Roll(playerIds.first()),
            rulesVersion = rulesVersion,
            boardVersion = boardVersion,
        )
    }

    // -- legal commands -------------------------------------------------------

    override fun legalCommands(state: GameState, playerId: String): List<CommandSpec> {
        if (isFinished(state)) return emptyList()
        // Only the turn holder gets commands, and Roll is the only one; its status is not checked
        // here.
        if (state.turn.currentPlayerId != playerId) return emptyList()
        return listOf(CommandSpec(Command.Roll, "Roll dice"))
    }

    // -- apply ----------------------------------------------------------------

    override fun apply(state: GameState, playerId: String, command: Command, rng: Rng): StepResult {
        // Checked before dispatch, so even a Roll from the turn holder fails once the game has
        // ended.
        if (isFinished(state)) return StepResult.Failure(StepError.IllegalCommand("Game already finished"))
        return when (command) {
            is Command.Roll -> applyRoll(state, playerId, rng)
            else -> StepResult.Failure(StepError.IllegalCommand("Unsupported command for mar o pele game"))
        }
    }

    /**
     * No handlers exist, so every custom action fails and the message names the requested handler.
     */
    override fun customAction(handler: String, params: JsonObject, ctx: RuleSetContext): StepResult =
        StepResult.Failure(StepError.IllegalCommand("No custom handlers registered: $handler"))

    // -- terminal / ranking / leave -------------------------------------------

    override fun isFinished(state: GameState): Boolean =
        state.players.count { it.status is PlayerStatus.Playing } <= 1

    override fun ranking(state: GameState): List<String> {
        // Finished players come first by rank (1, 2, …); players with status Left appear nowhere
        // in the result.
        val finished = state.players.filter { it.status is PlayerStatus.Finished }
            .sortedBy { (it.status as PlayerStatus.Finished).rank }
        // Players still racing come next, furthest first. For example, A Finished(1), B on n40 and
        // C on n72 give [A, C, B]. A player with no piece counts as index 0, and ties keep their
        // list order because the sort is stable.
        val racing = state.players.filter { it.status is PlayerStatus.Playing }
            .sortedByDescending { player ->
                state.pieces.firstOrNull { it.ownerId == player.id }?.let { nodeIndex(it.nodeId) } ?: 0
            }
        return (finished + racing).map { it.id }
    }

    override fun removePlayer(state: GameState, playerId: String): StepResult {
        if (isFinished(state)) return StepResult.Failure(StepError.IllegalCommand("Game already finished"))
        // An unknown id fails rather than being ignored.
        val leaver = state.players.firstOrNull { it.id == playerId }
            ?: return StepResult.Failure(StepError.IllegalCommand("Unknown player $playerId"))
        if (leaver.status is PlayerStatus.Left) {
            return StepResult.Failure(StepError.IllegalCommand("Player already left"))
        }
        val newPlayers = state.players.map {
            // Status becomes Left, so isFinished no longer counts this player as Playing.
            if (it.id == playerId) it.copy(status = PlayerStatus.Left) else it
        }
        // Removing the leaver also removes their piece.
        val newPieces = state.pieces.filterNot { it.ownerId == playerId }
        var ns = state.copy(players = newPlayers, pieces = newPieces)
        val events = mutableListOf<GameEvent>(GameEvent.PlayerLeft(playerId))

        // If the leaver held the turn, advance it.
        if (isFinished(ns)) {
            ns = ns.copy(awaiting = Awaiting.None)
            // ranking runs on the updated state, so the leaver is left out of the final order.
            events.add(GameEvent.GameFinished(ranking(ns)))
        } else if (ns.turn.currentPlayerId == playerId) {
            // advance is given the leaver's id as the current player and returns the next player
            // id and an updated player list, both used below.
            val (next, advanced) = TurnOrderKit.advance(ns.players, playerId)
            ns = ns.copy(
                players = advanced,
                turn = TurnState(next, ns.turn.number + 1),
                awaiting = Awaiting.Roll(next),
            )
            // The event carries the new turn number, because ns was replaced just above.
            events.add(GameEvent.TurnChanged(next, ns.turn.number))
        }
        return StepResult.Success(ns, events)
    }

    // -- helpers --------------------------------------------------------------

    private fun applyRoll(state: GameState, playerId: String, rng: Rng): StepResult {
        val turnPlayer = state.turn.currentPlayerId
        if (turnPlayer != playerId) return StepResult.Failure(StepError.NotPlayersTurn(playerId))
        // Covers a turn holder whose piece was removed.
        val piece = state.pieces.firstOrNull { it.ownerId == playerId }
            ?: return StepResult.Failure(StepError.IllegalCommand("No piece for player $playerId"))

        // One die roll, 1..6.
        val value = rng.nextInt(1, 7)
        // For example, n97 gives 97.
        val start = nodeIndex(piece.nodeId)
        // For example, n97 with a roll of 5 gives 102, past 100, so the piece stays. n95 with a
        // roll of 5 gives exactly 100 and moves.
        val targetIdx = start + value
        val path = if (targetIdx > 100) {
            // If the roll overshoots the final tile, the piece stays.
            listOf(piece.nodeId)
        } else {
            // The piece jumps straight to the target in one hop instead of walking through every
            // tile in between.
            listOf(piece.nodeId, "n$targetIdx")
        }
        val actions = buildActionsForPath(piece.id, playerId, path)

        // The node actions run in order against the board's logic and graph; this rule set is
        // passed in as well.
        val stepResult = ActionEngine.run(
            state = state,
            actions = actions,
            board = MaroPeleBoard.logic,
            boardGraph = MaroPeleBoard.graph,
            ruleSet = this,
            rng = rng,
        )
        // A failed move is returned unchanged, with no DiceRolled event and no turn change.
        if (stepResult is StepResult.Failure) return stepResult
        val ok = stepResult as StepResult.Success

        // Prepend DiceRolled to the move events.
        val rollEvents = mutableListOf<GameEvent>()
        // DiceRolled goes first so that listeners see the roll before the moves and effects it
        // caused.
        rollEvents.add(GameEvent.DiceRolled(playerId, listOf(value)))
        rollEvents.addAll(ok.events)

        // The rolled value is passed on so that finishTurn can grant a repeat roll on a six.
        return finishTurn(ok.newState, rollEvents, playerId, value)
    }

    private fun finishTurn(
        afterMove: GameState,
        events: MutableList<GameEvent>,
        playerId: String,
        roll: Int,
    ): StepResult {
        var ns = afterMove
        // The piece is read from the post-move state, so a destination action that moved it again
        // decides whether it finished.
        val piece = ns.pieces.first { it.ownerId == playerId }
        if (piece.nodeId in MaroPeleBoard.logic.endNodes) {
            // Rank is one more than the number already finished. For example, with one player
            // finished, this player gets rank 2.
            val rank = ns.players.count { it.status is PlayerStatus.Finished } + 1
            ns = ns.copy(players = ns.players.map {
                if (it.id == playerId) it.copy(status = PlayerStatus.Finished(rank)) else it
            })
            events.add(GameEvent.StatusChanged(playerId, "FINISHED", rank))
        }
        // If the move finished the game, finalize.
        if (isFinished(ns)) {
            ns = ns.copy(awaiting = Awaiting.None)
            // Every player except one has finished or left, so the ranking is final and no roll is
            // awaited.
            events.add(GameEvent.GameFinished(ranking(ns)))
            return StepResult.Success(ns, events)
        }
        // A six grants another roll, but only if the mover is still playing.
        val mover = ns.players.first { it.id == playerId }
        // A destination action could have changed the mover's status, and a finished mover never
        // rolls again.
        val rollAgain = (roll == 6) && mover.status is PlayerStatus.Playing
        if (rollAgain) {
            // Turn holder and turn number stay the same and no TurnChanged event is sent; only
            // awaiting is reset for the same player.
            return StepResult.Success(
                ns.copy(awaiting = Awaiting.Roll(playerId)),
                events,
            )
        }
        // Same hand-off as in removePlayer: the turn number increases and the next player is asked
        // to roll.
        val (next, advancedPlayers) = TurnOrderKit.advance(ns.players, playerId)
        ns = ns.copy(
            players = advancedPlayers,
            turn = TurnState(next, ns.turn.number + 1),
            awaiting = Awaiting.Roll(next),
        )
        events.add(GameEvent.TurnChanged(next, ns.turn.number))
        return StepResult.Success(ns, events)
    }

    /**
     * Strips a leading "n" and parses the rest; an id that is not numeric throws
     * NumberFormatException.
     */
    private fun nodeIndex(nodeId: String): Int = nodeId.removePrefix("n").toInt()

    /**
     * Build the action list for a move along the path.
     * Each hop contributes a MoveTo; the destination node contributes its own
     * actions, with $PIECE/$PLAYER placeholders resolved here so the action
     * engine sees concrete IDs.
     */
    private fun buildActionsForPath(pieceId: String, playerId: String, path: List<String>): List<ActionDef> {
        // A single-node path means the piece did not move, so the node it stands on does not fire
        // its actions again.
        if (path.size < 2) return emptyList()
        // One WALK move per hop after the first entry; a two-node path from applyRoll yields
        // exactly one MoveTo.
        val moveActions = (1 until path.size).map { i ->
            ActionDef.MoveTo(pieceId, path[i], MoveMode.WALK)
        }
        // A destination with no matching node adds no actions, so only the move runs.
        val destNode = MaroPeleBoard.logic.nodes.firstOrNull { it.id == path.last() }
        // Only the last node's actions apply, after all moves, with placeholders replaced by this
        // mover's ids.
        val destActions = destNode?.actions.orEmpty().map { resolvePlaceholders(it, pieceId, playerId) }
        return moveActions + destActions
    }

    /**
     * Only piece and player id fields are rewritten. Custom actions pass through unchanged, so any
     * placeholders inside them reach the engine as written.
     */
    private fun resolvePlaceholders(action: ActionDef, pieceId: String, playerId: String): ActionDef =
        when (action) {
            is ActionDef.MoveBy -> action.copy(pieceId = resolve(action.pieceId, pieceId, playerId))
            is ActionDef.MoveTo -> action.copy(pieceId = resolve(action.pieceId, pieceId, playerId))
            is ActionDef.ChangeCounter -> action.copy(playerId = resolve(action.playerId, pieceId, playerId))
            is ActionDef.TransferCounter -> action.copy(
                fromPlayerId = resolve(action.fromPlayerId, pieceId, playerId),
                toPlayerId = resolve(action.toPlayerId, pieceId, playerId),
            )
            is ActionDef.SkipTurns -> action.copy(playerId = resolve(action.playerId, pieceId, playerId))
            is ActionDef.SetStatus -> action.copy(playerId = resolve(action.playerId, pieceId, playerId))
            is ActionDef.DrawCard -> action.copy(playerId = resolve(action.playerId, pieceId, playerId))
            is ActionDef.GiveItem -> action.copy(playerId = resolve(action.playerId, pieceId, playerId))
            is ActionDef.TakeItem -> action.copy(playerId = resolve(action.playerId, pieceId, playerId))
            is ActionDef.Reveal -> action.copy(playerId = resolve(action.playerId, pieceId, playerId))
            is ActionDef.RequestChoice -> action.copy(playerId = resolve(action.playerId, pieceId, playerId))
            is ActionDef.Custom -> action
        }

    /**
     * Only an exact match is replaced: "$PIECE" becomes the piece id and "$PLAYER" becomes the
     * mover's id, while any other string, including one that merely contains a placeholder, is
     * returned as is.
     */
    private fun resolve(raw: String, pieceId: String, playerId: String): String = when (raw) {
        "\$PIECE" -> pieceId
        "\$PLAYER" -> playerId
        else -> raw
    }
}
