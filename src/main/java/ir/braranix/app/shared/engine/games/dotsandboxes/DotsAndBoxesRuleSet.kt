/*
 * Runs a two-player Dots and Boxes game on the engine's generic game state, where each drawn edge
 * and each claimed box is stored as a piece owned by the player who took it. setup builds the
 * opening state, legalCommands offers every undrawn edge as a "place" choice, and apply checks
 * that choice, records the edge and any boxes it closes, then either ends the game or passes the
 * turn. isFinished, isDraw and ranking work out results from those pieces and from player status,
 * while DotsAndBoxesLogic supplies the edge list, box geometry and per-player counts.
 */
package ir.braranix.app.shared.engine.games.dotsandboxes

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
import ir.braranix.app.shared.engine.state.PlayerStatus
import ir.braranix.app.shared.engine.state.TurnState

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class DotsAndBoxesRuleSet : RuleSet {
    override val gameId = GAME_ID
    override val rulesVersion = 1
    override val features: Set<Feature> = emptySet()

    override fun setup(
        playerIds: List<String>,
        boardVersion: Int,
        config: JsonObject,
        rng: Rng,
    ): GameState {
        // Exactly two seats are needed because apply finds the next player as the first player
        // whose id differs from the mover's.
        require(playerIds.size == 2) { "Dots and Boxes requires exactly 2 players" }
        val players = playerIds.mapIndexed { i, id -> PlayerState(id, i) }
        return GameState(
            players = players,
            pieces = emptyList(),
            turn = TurnState(
                playerIds.first(),
                1,
            ),
            counters = playerIds.associateWith { emptyMap() },
            awaiting = Awaiting.Roll(playerIds.first()),
            rulesVersion = rulesVersion,
            boardVersion = boardVersion,
        )
    }

    override fun legalCommands(state: GameState, playerId: String): List<CommandSpec> {
        if (isFinished(state)) return emptyList()
        if (state.turn.currentPlayerId != playerId) return emptyList()
        // Drawn edges are rebuilt from the pieces on every call, so the offered edges always
        // follow the current state.
        val drawn = DotsAndBoxesLogic.drawnEdges(state)
        return DotsAndBoxesLogic.allEdges.filter { it !in drawn }.map { CommandSpec(Command.ChooseOption(PLACE, it)) }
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
        if (state.turn.currentPlayerId != playerId) {
            return StepResult.Failure(StepError.NotPlayersTurn(playerId))
        }
        if (command !is Command.ChooseOption || command.choiceId != PLACE) {
            return StepResult.Failure(StepError.IllegalCommand("Unsupported command for dots and boxes"))
        }
        val edge = command.optionId
        // Names outside the fixed edge list are refused before the state is touched.
        if (edge !in DotsAndBoxesLogic.allEdges) {
            return StepResult.Failure(StepError.InvalidChoice("Bad edge $edge"))
        }
        val drawn = DotsAndBoxesLogic.drawnEdges(state)
        if (edge in drawn) {
            return StepResult.Failure(StepError.IllegalCommand("Edge already drawn: $edge"))
        }
        // The edges drawn before this move are passed along with the new edge, which is only added
        // to the pieces afterwards.
        val closed = DotsAndBoxesLogic.boxesClosedBy(drawn, edge)
        // Edge pieces get the id "e_" plus the edge name, and box pieces get "b" plus row and
        // column, so the box at row 1, column 2 becomes "b1_2" on node boxNode(1, 2).
        val pieces = state.pieces +
            PieceState(id = "e_$edge", ownerId = playerId, nodeId = edge) +
            closed.map { (r, c) ->
                PieceState(id = "b${r}_$c", ownerId = playerId, nodeId = DotsAndBoxesLogic.boxNode(r, c))
            }
        var next = state.copy(pieces = pieces)
        val events = mutableListOf<GameEvent>()
        events += GameEvent.Custom(
            "dots_move",
            buildJsonObject {
                put("playerId", playerId)
                put("edge", edge)
                put("boxes", closed.size)
            },
        )
        // The finish check runs on the updated state, so the edge that completes the board ends
        // the game at once with no TurnChanged event.
        if (isFinished(next)) {
            next = next.copy(awaiting = Awaiting.None)
            events += GameEvent.GameFinished(ranking(next))
            return StepResult.Success(next, events)
        }
        // Closing a box earns the same player another turn.
        val nextPlayer =
            if (closed.isNotEmpty()) {
                playerId
            } else {
                // With two players this is always the opponent.
                next.players.first { it.id != playerId }.id
            }
        // The turn number rises on every move, bonus turns included: closing a box on turn 5 gives
        // turn 6 to the same player.
        next = next.copy(
            turn = TurnState(nextPlayer, next.turn.number + 1),
            awaiting = Awaiting.Roll(nextPlayer),
        )
        events += GameEvent.TurnChanged(nextPlayer, next.turn.number)
        return StepResult.Success(next, events)
    }

    override fun customAction(
        handler: String,
        params: JsonObject,
        ctx: RuleSetContext,
    ): StepResult = StepResult.Failure(StepError.IllegalCommand("No custom handlers registered: $handler"))

    /**
     * A game ends as soon as any player has left, or once the number of drawn edges equals the
     * full edge count.
     */
    override fun isFinished(state: GameState): Boolean =
        state.players.any { it.status is PlayerStatus.Left } ||
            DotsAndBoxesLogic.drawnEdges(state).size == DotsAndBoxesLogic.allEdges.size

    /**
     * This is a draw when nobody has left and every player holds the same count.
     */
    fun isDraw(state: GameState): Boolean =
        state.players.none { it.status is PlayerStatus.Left } &&
            state.players.map { DotsAndBoxesLogic.count(state, it.id) }.distinct().size == 1

    /**
     * A remaining player ranks above one who left, then the count decides. The sort is stable, so
     * tied players keep their seat order.
     */
    override fun ranking(state: GameState): List<String> =
        state.players.sortedWith(
            compareByDescending<PlayerState> { it.status !is PlayerStatus.Left }
                .thenByDescending { DotsAndBoxesLogic.count(state, it.id) },
        ).map { it.id }

    override fun removePlayer(state: GameState, playerId: String): StepResult {
        if (isFinished(state)) {
            return StepResult.Failure(StepError.IllegalCommand("Game already finished"))
        }
        // The remaining player is the first one whose id differs, and the leaver is ranked last in
        // the finish event.
        val winner = state.players.firstOrNull { it.id != playerId }
            ?: return StepResult.Failure(StepError.IllegalCommand("Unknown player"))
        val players = state.players.map {
            if (it.id == playerId) it.copy(status = PlayerStatus.Left) else it
        }
        // Marking the player as Left makes isFinished true, so later calls to apply and
        // legalCommands are refused.
        val newState = state.copy(players = players, awaiting = Awaiting.None)
        val events = listOf(
            GameEvent.PlayerLeft(playerId),
            GameEvent.GameFinished(listOf(winner.id, playerId)),
        )
        return StepResult.Success(newState, events)
    }

    /**
     * When a player idles, the bot strategy picks a move for them, and the random source is not
     * used.
     */
    override fun idleCommand(state: GameState, playerId: String, rng: Rng): Command? =
        DotsAndBoxesBotStrategy.choose(state, playerId)

    companion object {
        const val GAME_ID = "dots_and_boxes"
        // Every offered command carries this choice id, and apply rejects any other.
        const val PLACE = "place"
    }
}
