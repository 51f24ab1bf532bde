/*
 * Implements two-player 8×8 Othello on the engine's RuleSet interface, leaving board geometry,
 * move search and disc counting to OthelloLogic. setup seats the first player as black, and
 * legalCommands offers placements in the same "r,c" form that apply parses. apply checks a
 * placement, recolours the captured discs, adds the new disc and hands the result to advance,
 * which picks the next mover or ends the game. Each step returns a copied GameState with its
 * events, and whether the game is finished is worked out again from the discs on every call.
 */
package ir.braranix.app.shared.engine.games.othello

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
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Othello / Reversi (8×8) as a [RuleSet].
 *
 * Coordinate encoding:
 *   - A disc on the board is a [PieceState] placed on [OthelloLogic.nodeId]
 *     of its row/col (0..7). Its owner player is its colour.
 *   - A placement command is `[Command.ChooseOption]` with choiceId [PLACE]
 *     and optionId = `"<r>,<c>"`. Off-board or non-flipping squares are
 *     rejected.
 *
 * A player with no flipping move passes automatically (the pass emits a
 * [GameEvent.Custom] so players see why the turn jumped); the game ends
 * when neither player can move.
 */
class OthelloRuleSet : RuleSet {

    override val gameId: String = GAME_ID
    override val rulesVersion: Int = 1
    override val features: Set<Feature> = emptySet()

    /**
     * Exactly two players are required, and the first id plays black and moves first. The centre
     * starts with white on (3,3) and (4,4) and black on (3,4) and (4,3), and the awaiting marker
     * names the player to move, as advance also does.
     */
    override fun setup(playerIds: List<String>, boardVersion: Int, config: JsonObject, rng: Rng): GameState {
        require(playerIds.size == 2) { "Othello requires exactly 2 players" }
        val black = playerIds[0]
        val white = playerIds[1]
        val initial = listOf(
            Triple(3, 3, white), Triple(3, 4, black),
            Triple(4, 3, black), Triple(4, 4, white),
        )
        return GameState(
            players = playerIds.mapIndexed { i, p -> PlayerState(p, i) },
            pieces = initial.map { (r, c, o) -> disc(r, c, o) },
            turn = TurnState(black, 1),
            counters = playerIds.associateWith { emptyMap() },
            awaiting = Awaiting.Roll(black),
            rulesVersion = rulesVersion,
            boardVersion = boardVersion,
        )
    }

    /**
     * Gives an empty list once the game is finished or when it is not this player's turn.
     * Otherwise it builds one PLACE option per key of legalMoves, so the cell (2,3) becomes
     * optionId "2,3", the exact form apply accepts.
     */
    override fun legalCommands(state: GameState, playerId: String): List<CommandSpec> {
        if (isFinished(state) || state.turn.currentPlayerId != playerId) return emptyList()
        return OthelloLogic.legalMoves(OthelloLogic.grid(state), playerId).keys.map { (r, c) ->
            CommandSpec(
                command = Command.ChooseOption(choiceId = PLACE, optionId = "$r,$c"),
            )
        }
    }

    override fun apply(state: GameState, playerId: String, command: Command, rng: Rng): StepResult {
        if (isFinished(state)) return StepResult.Failure(StepError.IllegalCommand("Game already finished"))
        if (state.turn.currentPlayerId != playerId) return StepResult.Failure(StepError.NotPlayersTurn(playerId))
        if (command !is Command.ChooseOption || command.choiceId != PLACE) {
            return StepResult.Failure(StepError.IllegalCommand("Unsupported command for othello"))
        }
        // Tokens that are not integers are dropped, so "2,x" leaves [2] and "2,3,4" leaves three
        // values, and both then fail the size check. Each coordinate must also lie in 0..7.
        val parts = command.optionId.split(",").mapNotNull { it.toIntOrNull() }
        if (parts.size != 2 || parts.any { it !in 0..7 }) {
            return StepResult.Failure(StepError.InvalidChoice("Bad cell ${command.optionId}"))
        }
        val (r, c) = parts
        val grid = OthelloLogic.grid(state)
        val flips = OthelloLogic.flips(grid, r, c, playerId)
        // A placement that captures nothing is refused, so only moves that flip at least one disc
        // are legal.
        if (flips.isEmpty()) return StepResult.Failure(StepError.IllegalCommand("Illegal move $r,$c"))

        // Apply the placement + flips.
        val flippedNodes = flips.map { (fr, fc) -> OthelloLogic.nodeId(fr, fc) }.toSet()
        // Captured discs are matched by nodeId and only change owner. The new disc is appended as
        // a separate piece.
        val newPieces = state.pieces.map { p ->
            if (p.nodeId in flippedNodes) p.copy(ownerId = playerId) else p
        } + disc(r, c, playerId)
        val events = mutableListOf<GameEvent>(
            GameEvent.Custom(
                type = "othello_move",
                payload = buildJsonObject {
                    put("playerId", playerId)
                    put("row", r)
                    put("col", c)
                    // Captured cells are joined with ';', so flipping (3,4) and (3,5) gives
                    // "3,4;3,5".
                    put("flipped", JsonPrimitive(flips.joinToString(";") { (fr, fc) -> "$fr,$fc" }))
                },
            ),
        )
        return advance(state.copy(pieces = newPieces), playerId, events)
    }

    /** Hand the turn to the other player (auto-passing a blocked opponent) or end. */
    private fun advance(
        after: GameState,
        mover: String,
        events: MutableList<GameEvent>,
    ): StepResult {
        var s = after
        // The opponent is checked before the mover. If the opponent cannot move but the mover can,
        // a pass event is emitted and the mover plays again. If neither can move, next is null and
        // the game ends.
        val opponent = s.players.first { it.id != mover }.id
        val next = when {
            OthelloLogic.legalMoves(OthelloLogic.grid(s), opponent).isNotEmpty() -> opponent
            OthelloLogic.legalMoves(OthelloLogic.grid(s), mover).isNotEmpty() -> {
                // Opponent must pass; mover continues.
                events += GameEvent.Custom(
                    type = "othello_pass",
                    payload = buildJsonObject { put("playerId", opponent) },
                )
                mover
            }
            else -> null // neither can move → game over
        }
        if (next == null) {
            s = s.copy(awaiting = Awaiting.None)
            // The finishing event carries the disc-count ranking of the final state.
            events += GameEvent.GameFinished(ranking(s))
            return StepResult.Success(s, events)
        }
        // The turn number goes up even when the mover keeps the turn after a pass, so turn 5
        // becomes 6 either way.
        s = s.copy(turn = TurnState(next, s.turn.number + 1), awaiting = Awaiting.Roll(next))
        events += GameEvent.TurnChanged(next, s.turn.number)
        return StepResult.Success(s, events)
    }

    /**
     * No handler names are registered, so every custom action is refused with its name echoed
     * back.
     */
    override fun customAction(handler: String, params: JsonObject, ctx: RuleSetContext): StepResult =
        StepResult.Failure(StepError.IllegalCommand("No custom handlers registered: $handler"))

    /** Finished when a player left or neither player can flip anything. */
    override fun isFinished(state: GameState): Boolean {
        // The game ends as soon as any player has left. Otherwise it ends only when no player has
        // a legal placement, which is the same test advance uses before it emits GameFinished.
        if (state.players.any { it.status is PlayerStatus.Left }) return true
        return state.players.none { OthelloLogic.legalMoves(OthelloLogic.grid(state), it.id).isNotEmpty() }
    }

    /** True if the game ended in a draw (equal discs). */
    fun isDraw(state: GameState): Boolean =
        state.players.map { OthelloLogic.count(state, it.id) }.distinct().size == 1

    /**
     * The sort is stable, so players with equal disc counts stay in seating order and black comes
     * first in a tie.
     */
    override fun ranking(state: GameState): List<String> =
        state.players
            .sortedByDescending { OthelloLogic.count(state, it.id) }
            .map { it.id }

    /**
     * When a player leaves, the remaining player is ranked first and the leaver last, whatever the
     * disc counts. Setting awaiting to None clears the pending turn.
     */
    override fun removePlayer(state: GameState, playerId: String): StepResult {
        if (isFinished(state)) return StepResult.Failure(StepError.IllegalCommand("Game already finished"))
        val winner = state.players.firstOrNull { it.id != playerId }
            ?: return StepResult.Failure(StepError.IllegalCommand("Unknown player"))
        val updated = state.copy(
            players = state.players.map { p ->
                if (p.id == playerId) p.copy(status = PlayerStatus.Left) else p
            },
            awaiting = Awaiting.None,
        )
        return StepResult.Success(
            updated,
            listOf(
                GameEvent.PlayerLeft(playerId),
                GameEvent.GameFinished(ranking = listOf(winner.id, playerId)),
            ),
        )
    }

    // Picks a random legal placement for an idle player, drawn from the engine's rng.
    override fun idleCommand(state: GameState, playerId: String, rng: Rng): Command? =
        legalCommands(state, playerId).takeIf { it.isNotEmpty() }?.let { rng.pick(it) }?.command

    // ── internals ────────────────────────────────────────────────────────────

    private fun disc(r: Int, c: Int, owner: String): PieceState =
        PieceState(id = "d${r}_${c}", ownerId = owner, nodeId = OthelloLogic.nodeId(r, c))

    /**
     * PLACE is the choiceId shared by legalCommands, apply and idleCommand, so renaming it changes
     * the command format clients must send.
     */
    companion object {
        const val GAME_ID = "othello"
        const val PLACE = "place"
    }
}
