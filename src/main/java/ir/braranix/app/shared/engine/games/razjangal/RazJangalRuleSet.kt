/*
 * Implements the engine's RuleSet for the forest treasure game and keeps all turn progress in
 * GameState.custom: a pending roll, a gate-decision flag, the current target and each player's
 * list of found treasures. A turn starts with Roll, then takes one ChoosePath per remaining die
 * value. Each ChoosePath is walked through ActionEngine and followed by captures and a private
 * tree reveal. Landing on n57 inserts a declare-or-skip choice that blocks every other command
 * until it is resolved. legalCommands and pendingMoveOptions build their choices from the same
 * moveOptions list, so a ChoosePath index taken from either one selects the move that apply
 * resolves. finishTurn then either ends the game or passes play to the next active seat.
 */
package ir.braranix.app.shared.engine.games.razjangal

import ir.braranix.app.shared.engine.action.ActionDef
import ir.braranix.app.shared.engine.action.MoveMode
import ir.braranix.app.shared.engine.core.ActionEngine
import ir.braranix.app.shared.engine.event.GameEvent
import ir.braranix.app.shared.engine.event.Visibility
import ir.braranix.app.shared.engine.kits.DeckKit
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
import ir.braranix.app.shared.engine.state.PlayerStatus
import ir.braranix.app.shared.engine.state.TurnState
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Choice id shared by every declare option and the skip option; apply rejects any ChooseOption
 * that carries a different choiceId.
 */
private const val DECLARE_CHOICE_ID = "declareTreasure"

/**
 * Raz-e Jangal: a trek through the forest to uncover treasures (cards, hidden
 * information).
 *
 * All tokens start on START (n0). Each turn a player rolls two dice and walks
 * the token once per die. Trees hide treasures (a 13-card map deck); landing on
 * a tree privately reveals its treasure. From the castle gate (n57) a player may
 * declare which tree hides the current target; correct declarations collect the
 * treasure, wrong ones send the token back to START. A player with 3 treasures
 * finishes.
 */
class RazJangalRuleSet : RuleSet {
    override val gameId: String = "raz_jangal"
    override val rulesVersion: Int = 1
    /**
     * CARDS covers the two decks and HIDDEN covers the TreeVisited reveal, which only the moving
     * player sees.
     */
    override val features: Set<Feature> = setOf(Feature.CARDS, Feature.HIDDEN)

    /**
     * Seats follow the order of playerIds, and the first id takes turn 1. The caller supplies rng,
     * and it drives both the treasure placement and the order of the target deck.
     */
    override fun setup(playerIds: List<String>, boardVersion: Int, config: JsonObject, rng: Rng): GameState {
        require(playerIds.size in 2..6) { "Raz-e Jangal requires 2 to 6 players" }

        // Gives ids treasure-1 through treasure-13; the same ids fill both the map deck and the
        // target deck.
        val treasureIds = (1..TREASURE_COUNT).map { "treasure-$it" }
        // Sorting before pairing means only the shuffled treasures decide the layout, whatever
        // order the board lists its trees in.
        val treeNodes = RazJangalBoard.treeNodes
            .sorted()
        require(treeNodes.size == TREASURE_COUNT) {
            "Board must declare exactly $TREASURE_COUNT TREE nodes"
        }
        // Pairs the treasures with the trees by index. For example, if the shuffled list starts
        // with treasure-7, then the first sorted tree id is stored as "<treeId>:treasure-7" in the
        // map deck.
        val shuffledTreasures = rng.shuffled(treasureIds)
        val treasureMapDeck = DeckState(
            TREASURE_MAP_DECK_ID,
            treeNodes.mapIndexed { index, nodeId -> encodeTreasureMapEntry(nodeId, shuffledTreasures[index]) },
        )

        // The first target is drawn at once and placed in discard, so the draw pile holds the 12
        // treasures that are not yet targets.
        val shuffledTargets = DeckKit.shuffled(DeckState(TARGET_DECK_ID, treasureIds), rng)
        val (firstTarget, afterDraw) = DeckKit.draw(shuffledTargets)
        val initialTarget = requireNotNull(firstTarget)
        // Keeping the current target in discard means a later reshuffle of the discards can bring
        // it back, and applyDeclareTreasure checks for it before adding it again.
        val targetDeck = afterDraw.copy(discardIds = afterDraw.discardIds + initialTarget)

        val startNodeId = "n0"
        val players = playerIds.mapIndexed { index, id -> PlayerState(id = id, seat = index) }
        // Each player owns exactly one piece, named piece-<playerId>; every handler finds it with
        // firstOrNull by owner.
        val pieces = playerIds.map { id -> PieceState(id = "piece-$id", ownerId = id, nodeId = startNodeId) }

        return GameState(
            players = players,
            pieces = pieces,
            turn = TurnState(currentPlayerId = playerIds.first(), number = 1),
            counters = playerIds.associateWith { mapOf(TREASURES_FOUND_KEY to 0) },
            decks = mapOf(
                TREASURE_MAP_DECK_ID to treasureMapDeck,
                TARGET_DECK_ID to targetDeck,
            ),
            custom = JsonObject(
                mapOf(
                    CURRENT_TARGET_KEY to JsonPrimitive(initialTarget),
                    FOUND_KEY to JsonObject(playerIds.associateWith { JsonArray(emptyList()) }),
                ),
            ),
            rulesVersion = rulesVersion,
            boardVersion = boardVersion,
        )
    }

    /**
     * Only the current player gets commands, and only one kind at a time: declare/skip options,
     * then move choices, then Roll, checked in that order.
     */
    override fun legalCommands(state: GameState, playerId: String): List<CommandSpec> {
        if (isFinished(state) || state.turn.currentPlayerId != playerId) return emptyList()
        val roll = pendingRoll(state)
        val piece = state.pieces.firstOrNull { it.ownerId == playerId } ?: return emptyList()
        // The gate check comes before the roll check because a player can land on n57 with the
        // first die while the second die is still pending; the gate must be resolved first.
        if (gateDecisionPending(state)) {
            val declares = RazJangalBoard.treeNodes.map { treeNode ->
                CommandSpec(Command.ChooseOption(DECLARE_CHOICE_ID, treeNode), "Declare $treeNode")
            }
            // The list has 13 declare options followed by one skip option.
            return declares + CommandSpec(Command.ChooseOption(DECLARE_CHOICE_ID, GATE_SKIP_OPTION_ID), "Skip guessing")
        }
        if (roll != null) {
            // moveOptions is flat-index aligned with pendingMoveOptions, so the
            // choice index doubles as the ChoosePath pathIndex for apply().
            return moveOptions(roll, piece.nodeId).mapIndexed { index, option ->
                CommandSpec(Command.ChoosePath(index), describeOption(option))
            }
        }
        // Reached when no roll is pending, which is the normal start of a turn.
        return listOf(CommandSpec(Command.Roll, "Roll two dice"))
    }

    override fun apply(state: GameState, playerId: String, command: Command, rng: Rng): StepResult {
        if (isFinished(state)) return StepResult.Failure(StepError.IllegalCommand("Game already finished"))
        if (state.turn.currentPlayerId != playerId) return StepResult.Failure(StepError.NotPlayersTurn(playerId))
        // The gate check runs before the dispatch, so Roll and ChoosePath cannot skip a pending
        // declaration.
        if (gateDecisionPending(state) && command !is Command.ChooseOption) {
            return StepResult.Failure(StepError.IllegalCommand("Declare a tree or skip before continuing"))
        }

        return when (command) {
            is Command.Roll -> applyRoll(state, playerId, rng)
            is Command.ChoosePath -> applyChooseMove(state, playerId, command, rng)
            is Command.ChooseOption -> {
                if (command.choiceId != DECLARE_CHOICE_ID) {
                    StepResult.Failure(StepError.IllegalCommand("Unknown choice ${command.choiceId}"))
                } else if (command.optionId == GATE_SKIP_OPTION_ID) {
                    applySkipGuess(state, playerId)
                } else {
                    applyDeclareTreasure(state, playerId, command.optionId, rng)
                }
            }
            else -> StepResult.Failure(StepError.IllegalCommand("Unsupported command for raz-e jangal game"))
        }
    }

    /**
     * Only the current player's turn advances here; if another player leaves, the turn stays where
     * it is.
     */
    override fun removePlayer(state: GameState, playerId: String): StepResult {
        if (isFinished(state)) return StepResult.Failure(StepError.IllegalCommand("Game already finished"))
        val player = state.players.firstOrNull { it.id == playerId }
            ?: return StepResult.Failure(StepError.IllegalCommand("Unknown player $playerId"))
        if (player.status is PlayerStatus.Left) return StepResult.Failure(StepError.IllegalCommand("Player already left"))

        val players = state.players.map {
            if (it.id == playerId) it.copy(status = PlayerStatus.Left) else it
        }
        // The leaver's piece leaves the board, so it can no longer be captured or block anything.
        val pieces = state.pieces.filterNot { it.ownerId == playerId }
        var newState = state.copy(players = players, pieces = pieces)
        val events = mutableListOf<GameEvent>(GameEvent.PlayerLeft(playerId))

        // Active players have not left and have no finished rank.
        val active = newState.players.filter { it.isActive(newState) }
        // With one active player left, that player gets rank 1, and the GameFinished event comes
        // from ranking over the new counters.
        if (active.size == 1) {
            val winnerId = active.single().id
            val counters = newState.counters[winnerId].orEmpty() + (FINISHED_RANK_KEY to 1)
            newState = newState.copy(counters = newState.counters + (winnerId to counters))
            events += GameEvent.CounterChanged(winnerId, FINISHED_RANK_KEY, 1, 1)
            events += GameEvent.GameFinished(ranking(newState))
        } else if (active.isNotEmpty() && newState.turn.currentPlayerId == playerId) {
            val nextPlayerId = nextActivePlayer(newState, playerId)
            newState = newState.copy(
                turn = TurnState(currentPlayerId = nextPlayerId, number = newState.turn.number + 1),
                awaiting = Awaiting.None,
                custom = JsonObject(newState.custom - PENDING_ROLL_KEY - GATE_DECISION_KEY),
            )
            events += GameEvent.TurnChanged(nextPlayerId, newState.turn.number)
        }

        return StepResult.Success(newState, events)
    }

    /**
     * A player with any nonzero finished rank counts as done, as does one with status Left.
     */
    private fun PlayerState.isActive(state: GameState): Boolean =
        status !is PlayerStatus.Left && (state.counters[id]?.get(FINISHED_RANK_KEY) ?: 0) == 0

    override fun customAction(handler: String, params: JsonObject, ctx: RuleSetContext): StepResult =
        StepResult.Failure(StepError.IllegalCommand("No custom handlers registered: $handler"))

    /**
     * The game ends as soon as any player has a finished rank, so a single finisher is enough to
     * stop play.
     */
    override fun isFinished(state: GameState): Boolean = ranking(state).isNotEmpty()

    /**
     * Orders finishers by rank, lowest first; players without a rank are left out. For example,
     * ranks {a:2, b:1, c:0} give [b, a].
     */
    override fun ranking(state: GameState): List<String> {
        return state.players
            .filter { (state.counters[it.id]?.get(FINISHED_RANK_KEY) ?: 0) > 0 }
            .sortedBy { state.counters[it.id]?.get(FINISHED_RANK_KEY) }
            .map { it.id }
    }

    // --- Handlers ------------------------------------------------------------

    private fun applyRoll(state: GameState, playerId: String, rng: Rng): StepResult {
        // Only one roll can be pending at a time; a second Roll fails until every remaining die
        // has been played.
        if (pendingRoll(state) != null) {
            return StepResult.Failure(StepError.IllegalCommand("A roll is already pending; choose a move first"))
        }
        val d1 = rng.nextInt(1, 7)
        val d2 = rng.nextInt(1, 7)
        // The new roll starts with no dice used; it is stored as JSON by encodeRoll and read back
        // by pendingRoll.
        val newState = state.copy(custom = JsonObject(state.custom + (PENDING_ROLL_KEY to encodeRoll(PendingRoll(d1, d2, emptySet())))))
        return StepResult.Success(newState, listOf(GameEvent.DiceRolled(playerId, listOf(d1, d2))))
    }

    /**
     * Plays one die: it moves the piece through ActionEngine, captures on the landing node,
     * reveals a tree, records the die as used, and may set the gate flag or end the turn.
     */
    private fun applyChooseMove(state: GameState, playerId: String, command: Command.ChoosePath, rng: Rng): StepResult {
        val roll = pendingRoll(state) ?: return StepResult.Failure(StepError.IllegalCommand("No pending roll to resolve"))
        val piece = state.pieces.firstOrNull { it.ownerId == playerId }
            ?: return StepResult.Failure(StepError.IllegalCommand("No piece for player $playerId"))
        // pathIndex is a flat index into moveOptions for the current roll and position, the same
        // list that legalCommands numbered. An index out of range fails.
        val option = moveOptions(roll, piece.nodeId).getOrNull(command.pathIndex)
            ?: return StepResult.Failure(StepError.InvalidChoice("Chosen path does not match the pending roll"))
        val nextNodeId = option.landing

        val actions = listOf(ActionDef.MoveTo(piece.id, nextNodeId, MoveMode.WALK))
        // first throws if the landing id is not a board node; moveOptions only yields ids that
        // come from the board graph.
        val nextNode = RazJangalBoard.logic.nodes.first { it.id == nextNodeId }
        // Opponents on the landing node are sent back to START; landing on
        // START captures nobody.
        val passedCapture = nextNodeId != "n0"
        // Holds at most the single landing node; toSet in the capture loop keeps each node to one
        // pass.
        val passedNodeIds = if (passedCapture) listOf(nextNodeId) else emptyList()
        // A failure from the engine is returned as it is, so the roll stays pending and nothing
        // else changes.
        val result = ActionEngine.run(state, actions, RazJangalBoard.logic, RazJangalBoard.graph, this, rng)
        if (result is StepResult.Failure) return result
        val success = result as StepResult.Success

        // Only a TREE landing triggers a reveal; passing over trees on the way reveals nothing.
        val landedNodeIds = if (nextNode.type == "TREE") listOf(nextNodeId) else emptyList()
        val usedAfter = roll.used + option.dieIndex
        // Uses PendingRoll.remaining to decide whether the roll is spent. With 2-2, playing die 0
        // leaves [(1,2)], so doubles give two moves. With 3-5, after die 0 only (1,5) is left.
        val remainingAfter = PendingRoll(roll.d1, roll.d2, usedAfter).remaining
        val rollFinished = remainingAfter.isEmpty()
        // A spent roll is removed from custom so that legalCommands offers Roll again; otherwise
        // the used set is written back.
        val customAfterRoll = if (rollFinished) {
            success.newState.custom - PENDING_ROLL_KEY
        } else {
            success.newState.custom + (PENDING_ROLL_KEY to encodeRoll(PendingRoll(roll.d1, roll.d2, usedAfter)))
        }
        // n57 is the castle gate; a landing there raises the flag that gateDecisionPending reads.
        val gateDecision = nextNodeId == "n57"
        val customWithGate = if (gateDecision) customAfterRoll + (GATE_DECISION_KEY to JsonPrimitive(true)) else customAfterRoll

        var newState = success.newState.copy(custom = JsonObject(customWithGate))
        // Replace the moved piece's path with the full trail it walked.
        val events = success.events.map { event ->
            if (event is GameEvent.PieceMoved && event.pieceId == piece.id) {
                // option.path leaves out the start node, so the engine event's first path entry is
                // kept in front of the full trail.
                event.copy(path = listOf(event.path.first()) + option.path)
            } else {
                event
            }
        }.toMutableList()

        // Capture opponents standing on the landing node.
        for (passedNodeId in passedNodeIds.toSet()) {
            // Each opponent on the landing node goes back to n0, and each one gets its own public
            // PieceCaptured event; the mover's own piece is not touched.
            for (victim in newState.pieces.filter { it.ownerId != playerId && it.nodeId == passedNodeId }) {
                newState = newState.copy(pieces = newState.pieces.map {
                    if (it.id == victim.id) it.copy(nodeId = "n0") else it
                })
                events += GameEvent.PieceCaptured(
                    victim.id,
                    piece.id,
                    "n0",
                    Visibility.Public,
                )
            }
        }

        // The treasure id goes only to the moving player through Private visibility, so the others
        // learn that a tree was visited but not what it hides.
        for (treeNodeId in landedNodeIds) {
            val treasureId = treasureUnderTree(newState, treeNodeId)
            events += GameEvent.Custom(
                "TreeVisited",
                JsonObject(
                    mapOf(
                        "treeNodeId" to JsonPrimitive(treeNodeId),
                        "treasureId" to JsonPrimitive(treasureId),
                    ),
                ),
                Visibility.Private(setOf(playerId)),
            )
        }

        val moved = StepResult.Success(newState, events)

        // The turn stays with the player while dice remain or a gate decision is pending; it ends
        // only when both are done.
        return if (rollFinished && !gateDecision) finishTurn(moved, playerId) else moved
    }

    private fun applySkipGuess(state: GameState, playerId: String): StepResult {
        if (!gateDecisionPending(state)) {
            return StepResult.Failure(StepError.IllegalCommand("Nothing to skip"))
        }
        val newState = state.copy(custom = JsonObject(state.custom - GATE_DECISION_KEY))
        val success = StepResult.Success(newState, emptyList())
        // Skipping keeps any remaining die, so the player goes on moving; with no roll left, the
        // turn ends.
        return if (pendingRoll(newState) == null) finishTurn(success, playerId) else success
    }

    private fun gateDecisionPending(state: GameState): Boolean =
        state.custom[GATE_DECISION_KEY] != null

    private fun applyDeclareTreasure(
        state: GameState,
        playerId: String,
        treeNodeId: String,
        rng: Rng,
    ): StepResult {
        // Declaring needs both the pending flag and the piece standing on n57, and the tree id
        // must be one of the board's trees.
        if (!gateDecisionPending(state)) {
            return StepResult.Failure(StepError.IllegalCommand("No gate decision pending"))
        }
        val piece = state.pieces.firstOrNull { it.ownerId == playerId }
            ?: return StepResult.Failure(StepError.IllegalCommand("No piece for player $playerId"))
        if (piece.nodeId != "n57") {
            return StepResult.Failure(StepError.IllegalCommand("Must be at the castle gate to declare a treasure"))
        }
        if (treeNodeId !in RazJangalBoard.treeNodes) {
            return StepResult.Failure(StepError.IllegalCommand("Unknown tree node $treeNodeId"))
        }

        val target = currentTarget(state)
        val declared = treasureUnderTree(state, treeNodeId)
        // Compares what the chosen tree hides, read from the map deck, with the current target;
        // neither value is shown to the other players.
        val correct = declared == target

        // Declaring always ends the turn, so both the flag and any die that is still unused are
        // dropped, whether the guess is right or wrong.
        var newState = state.copy(custom = JsonObject(state.custom - GATE_DECISION_KEY - PENDING_ROLL_KEY))

        val events = mutableListOf<GameEvent>()
        if (correct) {
            val foundAfter = foundFor(newState, playerId)
            // A target already in the player's list adds nothing, so a repeat does not raise
            // treasuresFound. CounterChanged reports a delta of 1 and the new total.
            if (target !in foundAfter) {
                val updatedFound = foundAfter + target
                newState = newState.copy(custom = setFound(newState.custom, playerId, updatedFound))
                val newCount = updatedFound.size
                newState = newState.copy(
                    counters = newState.counters + (
                        playerId to (newState.counters[playerId].orEmpty() + (TREASURES_FOUND_KEY to newCount))
                    ),
                )
                events += GameEvent.CounterChanged(
                    playerId,
                    TREASURES_FOUND_KEY,
                    1,
                    newCount,
                )
            }

            val targetDeck = newState.decks.getValue(TARGET_DECK_ID)
            // Adds the solved target to discard unless it is already there, which setup and
            // earlier draws guarantee for the current target, so no id is duplicated.
            val discardedDeck = if (target in targetDeck.discardIds) targetDeck else targetDeck.copy(discardIds = targetDeck.discardIds + target)
            val (nextTarget, afterDrawDeck) = DeckKit.draw(discardedDeck)
            // Draws the next target for every player; the new target is public through CardDrawn.
            val finalNextTarget = if (nextTarget != null) {
                nextTarget to afterDrawDeck
            } else {
                // Draw pile exhausted: reshuffle the discards and draw again.
                val reshuffled = DeckKit.reshuffleDiscard(afterDrawDeck, rng)
                DeckKit.draw(reshuffled)
            }
            // The draw after the reshuffle is expected to succeed because the discards always hold
            // at least the solved target.
            val resolvedNextTarget = requireNotNull(finalNextTarget.first) {
                "Target deck must never be fully empty"
            }
            newState = newState.copy(
                decks = newState.decks + (TARGET_DECK_ID to finalNextTarget.second),
                custom = JsonObject(newState.custom + (CURRENT_TARGET_KEY to JsonPrimitive(resolvedNextTarget))),
            )
            events += GameEvent.Custom(
                "TreasureDeclared",
                JsonObject(
                    mapOf(
                        "playerId" to JsonPrimitive(playerId),
                        "treeNodeId" to JsonPrimitive(treeNodeId),
                        "treasureId" to JsonPrimitive(target),
                        "success" to JsonPrimitive(true),
                    ),
                ),
                Visibility.Public,
            )
            events += GameEvent.CardDrawn(playerId, TARGET_DECK_ID, resolvedNextTarget, Visibility.Public)

            // Reaching WINNING_TREASURE_COUNT found treasures, which is 3, gives the next rank:
            // ranking's size plus 1. That is 1 here, because a finished game rejects commands.
            if (foundFor(newState, playerId).size >= WINNING_TREASURE_COUNT) {
                val finishedRank = ranking(newState).size + 1
                val updatedCounters = newState.counters[playerId].orEmpty() + (FINISHED_RANK_KEY to finishedRank)
                newState = newState.copy(counters = newState.counters + (playerId to updatedCounters))
                events += GameEvent.CounterChanged(playerId, FINISHED_RANK_KEY, finishedRank, finishedRank)
            }
        } else {
            // A wrong guess sends the declarer's own piece to n0, and a public PieceMoved event is
            // emitted directly, without ActionEngine.
            val updatedPieces = newState.pieces.map {
                if (it.id == piece.id) it.copy(nodeId = "n0") else it
            }
            newState = newState.copy(pieces = updatedPieces)
            events += GameEvent.Custom(
                "TreasureDeclared",
                JsonObject(
                    mapOf(
                        "playerId" to JsonPrimitive(playerId),
                        "treeNodeId" to JsonPrimitive(treeNodeId),
                        "success" to JsonPrimitive(false),
                    ),
                ),
                Visibility.Public,
            )
            events += GameEvent.PieceMoved(
                piece.id,
                listOf(piece.nodeId, "n0"),
                MoveMode.WALK,
                Visibility.Public,
            )
        }

        // The game is finished or the turn passes here, after a right or wrong declaration alike.
        return finishTurn(StepResult.Success(newState, events), playerId)
    }

    /**
     * Emits GameFinished and stops if anyone has a rank. Otherwise it advances the turn only when
     * the engine is not awaiting input; if awaiting is anything else, the same player keeps the
     * turn.
     */
    private fun finishTurn(result: StepResult.Success, playerId: String): StepResult {
        var newState = result.newState
        val events = result.events.toMutableList()
        if (isFinished(newState)) {
            events += GameEvent.GameFinished(ranking(newState))
            return StepResult.Success(newState, events)
        }
        if (newState.awaiting is Awaiting.None) {
            val nextPlayerId = nextActivePlayer(newState, playerId)
            newState = newState.copy(
                turn = TurnState(currentPlayerId = nextPlayerId, number = newState.turn.number + 1),
            )
            events += GameEvent.TurnChanged(nextPlayerId, newState.turn.number)
        }
        return StepResult.Success(newState, events)
    }

    /**
     * Walks seats in ascending order from the current seat and wraps around. For example, with
     * seats 0,1,2 and current seat 2, it checks 0, then 1, then 2.
     */
    private fun nextActivePlayer(state: GameState, currentPlayerId: String): String {
        val players = state.players.sortedBy { it.seat }
        val index = players.indexOfFirst { it.id == currentPlayerId }
        for (offset in 1..players.size) {
            val candidate = players[(index + offset) % players.size]
            if (candidate.isActive(state)) return candidate.id
        }
        // Reached only when no seat is active; the current player is returned unchanged.
        return currentPlayerId
    }

    // --- Move UI helper -------------------------------------------------------

    /** Legal pending moves for [playerId], each paired with its landing node. */
    fun pendingMoveDestinations(state: GameState, playerId: String): List<Pair<Command.ChoosePath, String>> {
        // Keeps only the landing node of each move, in the same index order as pendingMoveOptions.
        return pendingMovePaths(state, playerId).map { (choose, path) -> choose to path.last() }
    }

    /**
     * Legal pending moves for [playerId], each paired with a path that holds
     * only its landing node.
     */
    fun pendingMovePaths(state: GameState, playerId: String): List<Pair<Command.ChoosePath, List<String>>> {
        // The path holds only the landing node, not option.path, even though the full trail is
        // available.
        return pendingMoveOptions(state, playerId)
            .map { (choose, option) -> choose to listOf(option.landing) }
    }

    /**
     * Every legal pending move for [playerId], in stable order, as the
     * [Command.ChoosePath] that selects it. Empty while a gate decision or no
     * roll is pending.
     */
    fun pendingMoveOptions(
        state: GameState,
        playerId: String,
    ): List<Pair<Command.ChoosePath, RazJangalMoveOption>> {
        // These checks match legalCommands, so index i here is the same ChoosePath that apply
        // accepts.
        if (gateDecisionPending(state)) return emptyList()
        val roll = pendingRoll(state) ?: return emptyList()
        val piece = state.pieces.firstOrNull { it.ownerId == playerId } ?: return emptyList()
        return moveOptions(roll, piece.nodeId)
            .mapIndexed { index, option -> Command.ChoosePath(index) to option }
    }

    /**
     * Simple (non-repeating) walks of exactly [steps] moves from [from], one per
     * landing node (the first found). Each walk excludes [from].
     */
    private fun walks(from: String, steps: Int): List<List<String>> {
        // A LinkedHashMap keeps landings in discovery order, which keeps the flat option indices
        // stable between the call that lists them and the call in apply.
        val byLanding = LinkedHashMap<String, List<String>>()
        // Starts with from already visited, so no walk returns to its start or crosses its own
        // trail.
        val visited = mutableSetOf(from)
        val current = ArrayList<String>()
        fun dfs(node: String) {
            if (current.size == steps) {
                // getOrPut keeps only the first trail found for each landing; later trails to the
                // same node are ignored.
                byLanding.getOrPut(node) { current.toList() }
                return
            }
            for (next in RazJangalBoard.graph.neighbors(node)) {
                if (next in visited) continue
                visited += next
                current += next
                dfs(next)
                current.removeAt(current.lastIndex)
                // Unmarking on backtrack lets other branches pass through this node again.
                visited -= next
            }
        }
        dfs(from)
        // No simple walk of that length: fall back to the board graph's paths of
        // that length, keeping the first one per landing node.
        if (byLanding.isEmpty()) {
            for (path in RazJangalBoard.graph.pathsOfLength(from, steps)) {
                // Drops the first element of each graph path before storing it, and again keeps
                // the first path per landing.
                byLanding.getOrPut(path.last()) { path.drop(1) }
            }
        }
        // Trails leave out from and end at the landing, so a trail's size equals steps.
        return byLanding.values.toList()
    }

    /**
     * Every move legal for the remaining dice: for each unused die, one option
     * per landing node reachable with that die's steps. Indices are flat; the
     * choice index equals the ChoosePath pathIndex.
     */
    private fun moveOptions(roll: PendingRoll, from: String): List<RazJangalMoveOption> =
        roll.remaining.flatMap { (index, steps) ->
            walks(from, steps).map { RazJangalMoveOption(index, steps, it) }
        }

    /** Human-readable description of a flat [option], e.g. "die 1: 3 to n7". */
    private fun describeOption(option: RazJangalMoveOption): String =
        "die ${option.dieIndex + 1}: ${option.steps} to ${option.landing}"

    // --- treasure-map deck encoding ------------------------------------------

    private fun encodeTreasureMapEntry(treeNodeId: String, treasureId: String): String =
        "$treeNodeId:$treasureId"

    /**
     * The colon in the prefix keeps n1 from matching the entry for n12. Throws if the tree has no
     * entry.
     */
    private fun treasureUnderTree(state: GameState, treeNodeId: String): String {
        val deck = state.decks.getValue(TREASURE_MAP_DECK_ID)
        return deck.cardIds
            .first { it.startsWith("$treeNodeId:") }
            .substringAfter(":")
    }

    // --- Current target & found treasures ------------------------------------

    private fun currentTarget(state: GameState): String =
        state.custom.getValue(CURRENT_TARGET_KEY).jsonPrimitive.content

    /**
     * A missing found map or missing player entry reads as an empty list.
     */
    private fun foundFor(state: GameState, playerId: String): List<String> {
        return state.custom[FOUND_KEY]?.jsonObject?.get(playerId)?.jsonArray
            ?.map { it.jsonPrimitive.content }
            ?: emptyList()
    }

    /**
     * Replaces only this player's array and keeps the other players' entries.
     */
    private fun setFound(custom: JsonObject, playerId: String, found: List<String>): JsonObject {
        val foundObj = custom[FOUND_KEY]?.jsonObject ?: JsonObject(emptyMap())
        val updated = JsonObject(
            foundObj + (playerId to JsonArray(found.map { JsonPrimitive(it) }))
        )
        return JsonObject(custom + (FOUND_KEY to updated))
    }

    // --- Pending roll JSON ----------------------------------------------------

    private fun pendingRoll(state: GameState): PendingRoll? {
        // A missing "used" array reads as no dice used; d1 and d2 must be present.
        val obj = state.custom[PENDING_ROLL_KEY]?.jsonObject ?: return null
        val used = obj["used"]?.jsonArray?.map { it.jsonPrimitive.int }?.toSet() ?: emptySet()
        return PendingRoll(
            d1 = obj.getValue("d1").jsonPrimitive.int,
            d2 = obj.getValue("d2").jsonPrimitive.int,
            used = used,
        )
    }

    /**
     * Used indices are sorted, so equal rolls always serialize the same way.
     */
    private fun encodeRoll(roll: PendingRoll): JsonObject =
        JsonObject(
            mapOf(
                "d1" to JsonPrimitive(roll.d1),
                "d2" to JsonPrimitive(roll.d2),
                "used" to JsonArray(roll.used.sorted().map { JsonPrimitive(it) }),
            ),
        )

    /**
     * Ids and keys for the decks, the custom JSON, the counters and the choice options; the
     * finished rank key stays private to this class.
     */
    companion object {
        const val TREASURE_COUNT = 13
        const val WINNING_TREASURE_COUNT = 3
        const val TREASURE_MAP_DECK_ID = "treasure-map"
        const val TARGET_DECK_ID = "target-deck"
        const val CURRENT_TARGET_KEY = "currentTarget"
        const val FOUND_KEY = "found"
        const val PENDING_ROLL_KEY = "pendingRoll"
        const val GATE_DECISION_KEY = "gateDecision"
        const val GATE_SKIP_OPTION_ID = "skip"
        const val TREASURES_FOUND_KEY = "treasuresFound"
        private const val FINISHED_RANK_KEY = "finishedRank"
    }
}
