/*
 * Runs a two-player Cup Pong match as a rule set. setup lays out one rack of cup pieces per seat
 * and zeroes each player's hit and throw counters. apply decodes a throw option, tests it against
 * the opponent's standing cups, removes any cup it hits and updates the counters before choosing
 * who throws next. isFinished, winnerOf and ranking read only the players, pieces and counters, so
 * every state that apply or removePlayer returns can be scored directly. idleCommand reuses the
 * same throw test to pick an automatic move.
 */
package ir.braranix.app.shared.engine.games.cuppong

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

/**
 * **Cup Pong** for two players. The turn is a single "throw" command spanning pull×aim; hit cups are
 * removed from the opponent's rack, and the game ends when a player leaves, a rack empties, or both
 * players have used up their throws.
 *
 * Pieces = cups (one per cup id, both sides addressable via [CupPongConfig]); **hits = cups removed**.
 */
class CupPongRuleSet : RuleSet {
    override val gameId: String = GAME_ID
    override val rulesVersion: Int = 1
    override val features: Set<Feature> = emptySet()

    override fun setup(playerIds: List<String>, boardVersion: Int, config: JsonObject, rng: Rng): GameState {
        // The destructuring in winnerOf and every `first { it.id != ... }` lookup rely on exactly
        // two players.
        require(playerIds.size == 2) { "Cup Pong requires exactly 2 players" }
        val first = playerIds.first()
        // Each seat's cups become pieces named by pieceId and owned by that player, so hits can
        // later be counted by removing pieces.
        return GameState(
            players = playerIds.mapIndexed { i, id -> PlayerState(id, seat = i) },
            pieces = playerIds.flatMapIndexed { seat, id ->
                CupPongConfig.newRack(seat).map { cup -> PieceState(pieceId(cup.id), id, RACK_NODE) }
            },
            turn = TurnState(first, 1),
            counters = playerIds.associateWith { mapOf(HITS to 0, THROWS to 0) },
            awaiting = Awaiting.Roll(first),
            rulesVersion = rulesVersion,
            boardVersion = boardVersion,
        )
    }

    /** On your turn: all canonical throws (the 40 pull×aim combos). */
    override fun legalCommands(state: GameState, playerId: String): List<CommandSpec> {
        // Being off turn or in a finished game yields no commands, not an error.
        if (isFinished(state) || state.turn.currentPlayerId != playerId) return emptyList()
        return CANONICAL_THROWS.map { CommandSpec(it) }
    }

    override fun apply(state: GameState, playerId: String, command: Command, rng: Rng): StepResult {
        // Checks run in this order, so a finished game reports that before a wrong-turn error.
        if (isFinished(state)) return StepResult.Failure(StepError.IllegalCommand("Game already finished"))
        if (state.turn.currentPlayerId != playerId) return StepResult.Failure(StepError.NotPlayersTurn(playerId))
        if (command !is Command.ChooseOption || command.choiceId != THROW) {
            return StepResult.Failure(StepError.IllegalCommand("Unsupported command for cup pong"))
        }
        val decoded = CupPongCodec.decode(command.optionId)
            ?: return StepResult.Failure(StepError.InvalidChoice("Bad throw ${command.optionId}"))

        val opponent = state.players.first { it.id != playerId }
        // The opponent's cups are rebuilt from the pieces that remain, so cups removed by earlier
        // hits can no longer be hit.
        val cups = standingCups(state, opponent)
        // Any outcome other than Scored counts as a miss, which leaves hitId null.
        val hitId = (simulateThrow(cups, decoded.throwVector) as? ThrowOutcome.Scored)?.cupId

        val newPieces = if (hitId != null) state.pieces.filterNot { it.id == pieceId(hitId) } else state.pieces
        val newCounters = state.counters.toMutableMap().apply {
            val mine = this[playerId] ?: emptyMap()
            // Both counters are read with 0 as the default, so a player missing from the map
            // starts at 0. For example, {throws=4, hits=2} becomes {throws=5, hits=3} after a hit.
            this[playerId] = mine + (THROWS to (mine[THROWS] ?: 0) + 1) + (HITS to (mine[HITS] ?: 0) + (if (hitId != null) 1 else 0))
        }
        val events: MutableList<GameEvent> = mutableListOf(
            GameEvent.Custom(THROW_EVENT, buildJsonObject {
                put("playerId", playerId)
                put("pull", decoded.pullPermille)
                put("aim", decoded.aimPermille)
                // A miss is logged as cupId -1.
                put("cupId", hitId ?: -1)
            })
        )

        var newState = state.copy(pieces = newPieces, counters = newCounters)
        if (isFinished(newState)) {
            // The turn number still advances on the final throw, but no next thrower is set.
            newState = newState.copy(turn = newState.turn.copy(number = newState.turn.number + 1), awaiting = Awaiting.None)
            events += GameEvent.GameFinished(ranking(newState))
            return StepResult.Success(newState, events)
        }

        // Hit ⇒ shoot again; miss ⇒ the other player throws. A player who has used up their throws
        // passes the turn to the other one.
        var nextPlayer = if (hitId != null) playerId else opponent.id
        // A hit keeps the thrower. Anyone with 15 or more throws is skipped, so if A hits on A's
        // 15th throw, B throws next. Both players cannot be at 15 here, because isFinished would
        // already have returned.
        if (throwsOf(newState, nextPlayer) >= 15) {
            nextPlayer = state.players.first { it.id != nextPlayer }.id
        }
        newState = newState.copy(
            turn = TurnState(currentPlayerId = nextPlayer, number = newState.turn.number + 1),
            awaiting = Awaiting.Roll(nextPlayer),
        )
        // TurnChanged fires only when the thrower changes, so repeat throws after a hit emit only
        // the throw event.
        if (nextPlayer != playerId) events += GameEvent.TurnChanged(nextPlayer, newState.turn.number)
        return StepResult.Success(newState, events)
    }

    /**
     * No custom handlers exist, so every handler name fails.
     */
    override fun customAction(handler: String, params: JsonObject, ctx: RuleSetContext): StepResult =
        StepResult.Failure(StepError.IllegalCommand("No custom handlers registered: $handler"))

    /**
     * The game ends when either player has left, either rack has no cups, or both players have
     * reached 15 throws.
     */
    override fun isFinished(state: GameState): Boolean =
        state.players.any { it.status is PlayerStatus.Left } ||
            state.players.any { p -> state.pieces.none { it.ownerId == p.id } } ||
            state.players.all { throwsOf(state, it.id) >= 15 }

    /**
     * A player who left always loses. Otherwise the player with more hits wins, and equal hits
     * give null, meaning a draw.
     */
    fun winnerOf(state: GameState): String? {
        state.players.firstOrNull { it.status is PlayerStatus.Left }
            ?.let { lv -> return state.players.first { it.id != lv.id }.id }
        // This destructuring takes the first two players.
        val (a, b) = state.players
        val ha = hitsOf(state, a.id); val hb = hitsOf(state, b.id)
        return when { ha > hb -> a.id; hb > ha -> b.id; else -> null }
    }

    /**
     * Players are sorted by winner first, then players still present, then more hits, then lower
     * seat. With hits tied at 3 to 3 and nobody gone, seat 0 ranks first.
     */
    override fun ranking(state: GameState): List<String> {
        val winner = winnerOf(state)
        return state.players.sortedWith(
            compareByDescending<PlayerState> { it.id == winner }
                .thenByDescending { it.status !is PlayerStatus.Left }
                .thenByDescending { hitsOf(state, it.id) }
                .thenBy { it.seat },
        ).map { it.id }
    }

    override fun removePlayer(state: GameState, playerId: String): StepResult {
        // This call marks the player as Left, and isFinished then sees the game as over. The turn
        // is left unchanged.
        if (isFinished(state)) return StepResult.Failure(StepError.IllegalCommand("Game already finished"))
        // The failure happens only when no player has a different id.
        val winner = state.players.firstOrNull { it.id != playerId }
            ?: return StepResult.Failure(StepError.IllegalCommand("Unknown player"))
        val newState = state.copy(
            players = state.players.map { if (it.id == playerId) it.copy(status = PlayerStatus.Left) else it },
            awaiting = Awaiting.None,
        )
        // The ranking puts the remaining player first and the one who left second.
        return StepResult.Success(newState, listOf(GameEvent.PlayerLeft(playerId), GameEvent.GameFinished(listOf(winner.id, playerId))))
    }

    /**
     * About half the time a throw that currently scores against the opponent's standing cups (when
     * one exists), otherwise a uniformly random canonical throw.
     */
    override fun idleCommand(state: GameState, playerId: String, rng: Rng): Command? {
        // The checks match legalCommands, so no idle move is made off turn or after the end.
        if (isFinished(state) || state.turn.currentPlayerId != playerId) return null
        val opponent = state.players.first { it.id != playerId }
        val cups = standingCups(state, opponent)
        // Every one of the 40 throws is simulated against the current rack to find those that
        // would score right now.
        val scoring = CANONICAL_THROWS.filter { opt ->
            CupPongCodec.decode(opt.optionId)?.throwVector?.let { simulateThrow(cups, it) is ThrowOutcome.Scored } == true
        }
        // The first draw is made only when a scoring throw exists. Tails, or no scoring throw,
        // falls back to any canonical throw, which may also score.
        return if (scoring.isNotEmpty() && rng.nextInt(2) == 0) rng.pick(scoring) else rng.pick(CANONICAL_THROWS)
    }

    private fun standingCups(state: GameState, owner: PlayerState): List<Cup> {
        // Cup ids are parsed back from the piece ids, and any piece id that does not parse is
        // dropped.
        val standing = state.pieces.filter { it.ownerId == owner.id }.mapNotNull { cupIdOf(it.id) }.toSet()
        // Filtering a fresh rack keeps the rack's own cup order and positions, not the order of
        // the pieces.
        return CupPongConfig.newRack(owner.seat).filter { it.id in standing }
    }

    companion object {
        const val GAME_ID = "cup_pong"
        const val THROW = "throw"
        const val THROW_EVENT = "cup_throw"
        const val HITS = "hits"
        const val THROWS = "throws"
        private const val RACK_NODE = "rack"

        /** The 40-throw canonical space (pull 300..1000 step 100 × aim -600..600 step 300). */
        private val CANONICAL_THROWS: List<Command.ChooseOption> = (300..1000 step 100).flatMap { pull ->
            (-600..600 step 300).map { aim -> CupPongCodec.encode(pullPermille = pull, aimPermille = aim) }
        }

        fun pieceId(cupId: Int): String = "cup-$cupId"
        /**
         * This undoes pieceId. An id without a number after the prefix gives null.
         */
        fun cupIdOf(pieceId: String): Int? = pieceId.removePrefix("cup-").toIntOrNull()
        /**
         * A missing player or missing counter reads as 0.
         */
        fun hitsOf(state: GameState, playerId: String): Int = state.counters[playerId]?.get(HITS) ?: 0
        fun throwsOf(state: GameState, playerId: String): Int = state.counters[playerId]?.get(THROWS) ?: 0
    }
}
