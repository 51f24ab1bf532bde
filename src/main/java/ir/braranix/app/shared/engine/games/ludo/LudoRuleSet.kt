/*
 * Runs a game of Ludo on a LudoBoard with a configurable number of arms. Setup puts four pieces
 * per player into that player's yard, and play then alternates between waiting for a roll and
 * waiting for a piece choice. applyRoll keeps the six-streak and the last dice value in the
 * state's custom JSON, then moves the only movable piece, asks for a choice, grants a reroll or
 * passes the turn. applySelect picks up from a choice using the stored dice. moveAndContinue moves
 * the piece, captures, ranks a player who has finished and hands off through passTurn and
 * startTurn, and startTurn clears the custom counters.
 */
package ir.braranix.app.shared.engine.games.ludo

import ir.braranix.app.shared.engine.action.MoveMode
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
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int

/**
 * Ludo (مِنچ).
 *
 * - Rolling a 6 grants another roll. A third consecutive 6 forfeits the turn.
 * - Finishing with the exact count is required; over-rolls cannot move.
 * - Landing on a ring node sends enemy pieces standing there back to their yard.
 */
class LudoRuleSet(
    private val arms: Int = 4,
) : RuleSet {

    companion object {
        const val GAME_ID_4 = "mench"
        const val GAME_ID_6 = "mench_6"

        const val PIECE_CHOICE_ID = "piece"
        const val MAX_CONSECUTIVE_SIXES = 3

        /**
         * Keys into GameState.custom. startTurn wipes custom, so both values only last for the
         * current turn.
         */
        private const val KEY_SIXES = "sixes"
        private const val KEY_DICE = "dice"

        /**
         * yardNodeOf reads the slot back from the text after the last '-', so the suffix must stay
         * an integer; for example "piece-alice-2" gives slot 2.
         */
        fun pieceId(playerId: String, slot: Int): String = "piece-$playerId-$slot"
    }

    private val board = LudoBoard.of(arms)

    /**
     * Any arms value other than 4 reports GAME_ID_6.
     */
    override val gameId: String = if (arms == 4) GAME_ID_4 else GAME_ID_6
    override val rulesVersion: Int = 1
    override val features = emptySet<Feature>()

    override fun setup(
        playerIds: List<String>,
        boardVersion: Int,
        config: JsonObject,
        rng: Rng,
    ): GameState {
        // Player ids key the pieces, the counters and every lookup below, so duplicates would make
        // those lookups ambiguous.
        require(playerIds.distinct().size == playerIds.size) { "Duplicate player ids" }
        // Each player gets the seat at the same index, so the order of playerIds decides who sits
        // on which arm.
        val seats = board.armsFor(playerIds.size)
        val players = playerIds.mapIndexed { index, id ->
            PlayerState(id = id, seat = seats[index])
        }
        val pieces = players.flatMap { player ->
            (0 until 4).map { slot ->
                PieceState(
                    id = pieceId(player.id, slot),
                    ownerId = player.id,
                    nodeId = board.yardNode(player.seat, slot),
                )
            }
        }
        // The first listed player opens the game, with turn number 1.
        val first = playerIds.first()
        return GameState(
            players = players,
            pieces = pieces,
            turn = TurnState(currentPlayerId = first, number = 1),
            counters = playerIds.associateWith { emptyMap() },
            awaiting = Awaiting.Roll(first),
            rulesVersion = rulesVersion,
            boardVersion = boardVersion,
        )
    }

    override fun legalCommands(state: GameState, playerId: String): List<CommandSpec> {
        if (isFinished(state)) return emptyList()
        return when (val awaiting = state.awaiting) {
            is Awaiting.Roll ->
                if (awaiting.playerId == playerId) {
                    listOf(CommandSpec(Command.Roll, label = "Roll dice"))
                } else {
                    emptyList()
                }
            is Awaiting.Choice ->
                if (awaiting.playerId == playerId) {
                    // The options are the piece ids stored by applyRoll, so only those pieces can
                    // be selected.
                    awaiting.options.map { CommandSpec(Command.SelectPiece(it)) }
                } else {
                    emptyList()
                }
            else -> emptyList()
        }
    }

    override fun apply(
        state: GameState,
        playerId: String,
        command: Command,
        rng: Rng,
    ): StepResult {
        // A finished game is rejected before the turn check, so even the current player gets the
        // generic failure.
        if (isFinished(state)) return fail("Game already finished")
        if (state.turn.currentPlayerId != playerId) {
            return StepResult.Failure(StepError.NotPlayersTurn(playerId))
        }
        return when (command) {
            is Command.Roll -> applyRoll(state, playerId, rng)
            is Command.SelectPiece -> applySelect(state, playerId, command.pieceId)
            else -> fail("Unsupported command for ludo")
        }
    }

    override fun customAction(
        handler: String,
        params: JsonObject,
        ctx: RuleSetContext,
    ): StepResult = fail("No custom handlers registered: $handler")

    /**
     * Finished and Left players both count as out. For example, with four players, two finished
     * and one left, the game is over.
     */
    override fun isFinished(state: GameState): Boolean =
        state.players.count { isActive(it) } <= 1

    override fun ranking(state: GameState): List<String> {
        // Players who left are missing from the ranking. Finished players come first by rank, then
        // active players with the most total progress first.
        val finished = state.players
            .filter { it.status is PlayerStatus.Finished }
            .sortedBy { (it.status as PlayerStatus.Finished).rank }
        val stillPlaying = state.players
            .filter { it.status is PlayerStatus.Playing }
            .sortedByDescending { totalProgress(state, it) }
        return (finished + stillPlaying).map { it.id }
    }

    override fun removePlayer(state: GameState, playerId: String): StepResult {
        if (isFinished(state)) return fail("Game already finished")
        val leaving = state.players.firstOrNull { it.id == playerId }
            ?: return fail("Unknown player $playerId")
        // Leaving twice fails, which keeps a second PlayerLeft event from being emitted.
        if (leaving.status is PlayerStatus.Left) return fail("Player already left")

        val players = state.players.map {
            if (it.id == playerId) it.copy(status = PlayerStatus.Left) else it
        }
        // The leaver's pieces leave the board with them.
        var next = state.copy(
            players = players,
            pieces = state.pieces.filterNot { it.ownerId == playerId },
        )
        val events = mutableListOf<GameEvent>(GameEvent.PlayerLeft(playerId))

        // Evaluated after removal. If only one active player remains, the game ends and the
        // counters are cleared. If the leaver held the turn, play moves to the next player.
        // Otherwise the other player's pending roll or choice is left untouched.
        if (isFinished(next)) {
            next = next.copy(awaiting = Awaiting.None, custom = JsonObject(emptyMap()))
            events += GameEvent.GameFinished(ranking(next))
        } else if (next.turn.currentPlayerId == playerId) {
            // TurnOrderKit.advance gives both the next player id and the player list to store, and
            // both are used.
            val (upNext, reordered) = TurnOrderKit.advance(next.players, playerId)
            next = next.copy(players = reordered)
            next = startTurn(next, upNext)
            events += GameEvent.TurnChanged(upNext, next.turn.number)
        }
        return StepResult.Success(next, events)
    }

    /**
     * Always rolls when a roll is offered. For a piece choice, delegates to
     * the greedy strategy.
     */
    override fun idleCommand(state: GameState, playerId: String, rng: Rng): Command? {
        val available = legalCommands(state, playerId)
        if (available.isEmpty()) return null
        // A roll always comes before any piece choice, so the strategy is only asked once a choice
        // is pending.
        if (available.any { it.command is Command.Roll }) return Command.Roll
        return GreedyLudoBotStrategy.choose(state, playerId, available, this, board, rng)
    }

    /** The last dice value rolled in the current turn, or 0 before any roll. */
    fun pendingDice(state: GameState): Int = counter(state, KEY_DICE)

    /** Node a piece would reach with [dice]; a yard piece enters at the start node. */
    fun targetNode(state: GameState, pieceId: String, dice: Int): String {
        // first throws if no piece has this id.
        val piece = state.pieces.first { it.id == pieceId }
        val seat = armOf(state, piece.ownerId)
        val progress = board.progressOf(seat, piece.nodeId)
        // A negative progress means the piece is in the yard, and it enters at progress 0 whatever
        // the dice. Otherwise progress 10 with dice 4 targets the node at progress 14. There is no
        // finish check here.
        val target = if (progress < 0) 0 else progress + dice
        return board.nodeAt(seat, target)
    }

    // --- Turn machine ------------------------------------------------------

    private fun applyRoll(state: GameState, playerId: String, rng: Rng): StepResult {
        // The pending state must equal a roll for exactly this player, so a pending piece choice
        // blocks rolling.
        if (state.awaiting != Awaiting.Roll(playerId)) return fail("Not waiting for a roll")
        val dice = rng.nextInt(1, 7)
        val events = mutableListOf<GameEvent>(GameEvent.DiceRolled(playerId, listOf(dice)))

        // A six increments the stored streak and any other value resets it to 0. A stored 2 plus
        // another six reaches 3 and forfeits.
        val sixes = if (dice == 6) counter(state, KEY_SIXES) + 1 else 0
        if (sixes >= MAX_CONSECUTIVE_SIXES) {
            // Third consecutive six: the turn is forfeit, no movement.
            return StepResult.Success(passTurn(state, playerId, events), events)
        }

        // The dice is stored so applySelect can read it after the player chooses.
        val current = state.withCounters(KEY_SIXES to sixes, KEY_DICE to dice)
        val movable = movablePieces(current, playerId, dice)
        return when {
            // A single movable piece moves at once, with no choice event.
            movable.size == 1 -> moveAndContinue(current, playerId, movable.single(), dice, events)
            movable.size > 1 -> {
                val awaiting = current.copy(
                    awaiting = Awaiting.Choice(playerId, PIECE_CHOICE_ID, movable.map { it.id }),
                )
                events += GameEvent.ChoiceRequested(playerId, PIECE_CHOICE_ID, movable.map { it.id })
                StepResult.Success(awaiting, events)
            }
            // Nothing movable: a six earns another roll, anything else passes.
            dice == 6 ->
                StepResult.Success(current.copy(awaiting = Awaiting.Roll(playerId)), events)
            else -> StepResult.Success(passTurn(current, playerId, events), events)
        }
    }

    private fun applySelect(state: GameState, playerId: String, pieceId: String): StepResult {
        val awaiting = state.awaiting as? Awaiting.Choice
        // The choice must belong to this player and be the piece choice.
        if (awaiting == null || awaiting.playerId != playerId || awaiting.choiceId != PIECE_CHOICE_ID) {
            return fail("Not waiting for a piece choice")
        }
        if (pieceId !in awaiting.options) {
            return StepResult.Failure(StepError.InvalidChoice("Piece $pieceId cannot move"))
        }
        val events = mutableListOf<GameEvent>()
        // The pending state is cleared here, and moveAndContinue then sets the next one: a reroll,
        // the next turn, or None at game end.
        val cleared = state.copy(awaiting = Awaiting.None)
        val piece = state.pieces.first { it.id == pieceId }
        // The dice comes from custom, where applyRoll wrote it.
        return moveAndContinue(cleared, playerId, piece, counter(state, KEY_DICE), events)
    }

    private fun moveAndContinue(
        state: GameState,
        playerId: String,
        piece: PieceState,
        dice: Int,
        events: MutableList<GameEvent>,
    ): StepResult {
        var current = state
        val seat = armOf(current, playerId)
        // Progress before the move, negative for a yard piece.
        val current0 = board.progressOf(seat, piece.nodeId)
        val target = if (current0 < 0) 0 else current0 + dice
        val toNode = board.nodeAt(seat, target)

        // A yard piece jumps straight in; otherwise the path lists every node walked.
        val path = if (current0 < 0) {
            listOf(piece.nodeId, toNode)
        } else {
            // Walked path example: progress 5 with dice 3 lists the start node, then the nodes at
            // progress 6, 7 and 8.
            listOf(piece.nodeId) + (current0 + 1..target).map { board.nodeAt(seat, it) }
        }
        events += GameEvent.PieceMoved(piece.id, path, if (current0 < 0) MoveMode.JUMP else MoveMode.WALK)

        // Only the mover's node changes here, and captures then work against this updated list.
        current = current.copy(pieces = current.pieces.map {
            if (it.id == piece.id) it.copy(nodeId = toNode) else it
        })

        // Capture: only on ring nodes, and only enemy pieces standing there.
        if (board.isRingNode(toNode)) {
            // The filtered list is built once, before the loop replaces current. Every enemy piece
            // on the node is sent home, while the mover's own pieces can share the node.
            current.pieces
                .filter { it.ownerId != playerId && it.nodeId == toNode }
                .forEach { victim ->
                    val yard = yardNodeOf(current, victim)
                    events += GameEvent.PieceCaptured(victim.id, piece.id, yard)
                    current = current.copy(pieces = current.pieces.map {
                        if (it.id == victim.id) it.copy(nodeId = yard) else it
                    })
                }
        }

        // Finishing a piece that completes the player ranks them immediately.
        if (target == board.finishProgress && playerIsDone(current, playerId)) {
            val rank = current.players.count { it.status is PlayerStatus.Finished } + 1
            current = current.copy(players = current.players.map {
                if (it.id == playerId) it.copy(status = PlayerStatus.Finished(rank)) else it
            })
            events += GameEvent.StatusChanged(playerId, "FINISHED", rank)
        }

        // The end is checked before the reroll logic, so a six never reopens a finished game.
        if (isFinished(current)) {
            current = current.copy(awaiting = Awaiting.None, custom = JsonObject(emptyMap()))
            events += GameEvent.GameFinished(ranking(current))
            return StepResult.Success(current, events)
        }

        // A six earns another roll only if the mover is still Playing, meaning it did not just
        // finish.
        val moverStillActive = isActive(current.players.first { it.id == playerId })
        return if (dice == 6 && moverStillActive) {
            StepResult.Success(current.copy(awaiting = Awaiting.Roll(playerId)), events)
        } else {
            StepResult.Success(passTurn(current, playerId, events), events)
        }
    }

    private fun passTurn(
        state: GameState,
        playerId: String,
        events: MutableList<GameEvent>,
    ): GameState {
        // The turn goes to the next player from TurnOrderKit, with the reordered player list
        // stored.
        val (next, reordered) = TurnOrderKit.advance(state.players, playerId)
        val updated = startTurn(state.copy(players = reordered), next)
        events += GameEvent.TurnChanged(next, updated.turn.number)
        return updated
    }

    /**
     * Each turn increments the number and clears custom, which resets the six-streak and the
     * stored dice.
     */
    private fun startTurn(state: GameState, playerId: String): GameState =
        state.copy(
            turn = TurnState(currentPlayerId = playerId, number = state.turn.number + 1),
            awaiting = Awaiting.Roll(playerId),
            custom = JsonObject(emptyMap()),
        )

    // --- Queries -----------------------------------------------------------

    /**
     * Pieces a dice value can legally move. At most one yard piece is offered:
     * the first one in the yard.
     */
    private fun movablePieces(state: GameState, playerId: String, dice: Int): List<PieceState> {
        val seat = armOf(state, playerId)
        val owned = state.pieces.filter { it.ownerId == playerId }
        // A yard piece needs a six. A board piece must not overshoot: at finishProgress minus 2, a
        // roll of 3 cannot move it.
        val movable = owned.filter { piece ->
            val progress = board.progressOf(seat, piece.nodeId)
            if (progress < 0) dice == 6
            else progress + dice <= board.finishProgress
        }
        // Yard pieces are interchangeable, so only the first one in list order is offered, which
        // keeps duplicate choices out.
        val firstInYard = movable.firstOrNull { board.progressOf(seat, it.nodeId) < 0 }
        return movable.filter { piece ->
            board.progressOf(seat, piece.nodeId) >= 0 || piece == firstInYard
        }
    }

    private fun playerIsDone(state: GameState, playerId: String): Boolean {
        val seat = armOf(state, playerId)
        // With no owned pieces, all returns true.
        return state.pieces
            .filter { it.ownerId == playerId }
            .all { board.progressOf(seat, it.nodeId) == board.finishProgress }
    }

    /** Sum of (progress + 1) over all of the player's pieces. */
    private fun totalProgress(state: GameState, player: PlayerState): Int =
        state.pieces
            .filter { it.ownerId == player.id }
            .sumOf { board.progressOf(player.seat, it.nodeId) + 1 }

    private fun yardNodeOf(state: GameState, piece: PieceState): String {
        val seat = armOf(state, piece.ownerId)
        // The slot comes from the piece id suffix set by pieceId, which puts a captured piece back
        // into its own yard spot.
        return board.yardNode(seat, piece.id.substringAfterLast('-').toInt())
    }

    private fun armOf(state: GameState, playerId: String): Int =
        state.players.first { it.id == playerId }.seat

    private fun isActive(player: PlayerState): Boolean =
        player.status is PlayerStatus.Playing

    /**
     * A missing key or a non-primitive value reads as 0, and a primitive that is not an integer
     * makes int throw.
     */
    private fun counter(state: GameState, key: String): Int =
        (state.custom[key] as? JsonPrimitive)?.int ?: 0

    private fun GameState.withCounters(vararg values: Pair<String, Int>): GameState {
        // Later pairs overwrite keys that already exist, and any other custom keys are kept.
        val merged = custom + values.map { (key, value) -> key to JsonPrimitive(value) }
        return copy(custom = JsonObject(merged))
    }

    /**
     * Every rule violation in this class reports as IllegalCommand, except turn and choice errors,
     * which use their own StepError types.
     */
    private fun fail(reason: String): StepResult.Failure =
        StepResult.Failure(StepError.IllegalCommand(reason))
}
