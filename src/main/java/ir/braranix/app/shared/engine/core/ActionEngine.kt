/*
 * Applies a list of ActionDefs to a GameState one action per recursive call of execute, giving
 * each action to an apply handler that returns the next state, the events it caused and any
 * follow-up actions. Follow-ups are placed ahead of the remaining siblings, and events build up in
 * order across the whole run. A RequestChoice ends the run with the unprocessed actions parked in
 * Awaiting.Choice. A failed Custom handler, or passing MAX_CHAIN_DEPTH, ends it with a Failure
 * that drops the state and events gathered so far. Occupancy, card-draw hooks and custom handlers
 * are delegated to OccupancyResolver and the RuleSet.
 */
package ir.braranix.app.shared.engine.core

import ir.braranix.app.shared.engine.action.ActionDef
import ir.braranix.app.shared.engine.action.InsufficientPolicy
import ir.braranix.app.shared.engine.action.MoveMode
import ir.braranix.app.shared.engine.action.PlayerStatusKind
import ir.braranix.app.shared.engine.board.BoardGraph
import ir.braranix.app.shared.engine.board.BoardLogic
import ir.braranix.app.shared.engine.event.GameEvent
import ir.braranix.app.shared.engine.occupancy.OccupancyResolver
import ir.braranix.app.shared.engine.rng.Rng
import ir.braranix.app.shared.engine.ruleset.RuleSet
import ir.braranix.app.shared.engine.ruleset.RuleSetContext
import ir.braranix.app.shared.engine.ruleset.StepError
import ir.braranix.app.shared.engine.ruleset.StepResult
import ir.braranix.app.shared.engine.state.Awaiting
import ir.braranix.app.shared.engine.state.DeckState
import ir.braranix.app.shared.engine.state.GameState
import ir.braranix.app.shared.engine.state.InventoryItem
import ir.braranix.app.shared.engine.state.PlayerStatus

/**
 * Executes a queue of ActionDefs depth-first.
 *
 * If a RequestChoice is found the engine stops, stores the remaining actions in Awaiting, and returns.
 *
 * It never mutates the input — every ActionDef returns a new GameState.
 */
internal object ActionEngine {

    /**
     * Depth rises by one for every action handled, siblings included, so this caps the total
     * actions in one run: the first 16 succeed and a 17th makes the run fail.
     */
    const val MAX_CHAIN_DEPTH = 16

    /**
     * Starts at depth 0 with no events; the caller gets either Success with the final state and
     * every event in order, or a Failure carrying only the error.
     */
    fun run(
        state: GameState,
        actions: List<ActionDef>,
        board: BoardLogic,
        boardGraph: BoardGraph,
        ruleSet: RuleSet,
        rng: Rng,
    ): StepResult = execute(state, actions, board, boardGraph, ruleSet, rng, depth = 0, events = emptyList())

    private fun execute(
        state: GameState,
        actions: List<ActionDef>,
        board: BoardLogic,
        boardGraph: BoardGraph,
        ruleSet: RuleSet,
        rng: Rng,
        depth: Int,
        events: List<GameEvent>,
    ): StepResult {
        // The empty check comes before the depth check, so a run that handles exactly 16 actions
        // still ends in Success at depth 16.
        if (actions.isEmpty()) return StepResult.Success(state, events)
        if (depth >= MAX_CHAIN_DEPTH) {
            // Returning only the error means events and state changes from earlier actions in this
            // run are not passed back.
            return StepResult.Failure(StepError.MaxChainDepthExceeded(depth))
        }

        val action = actions.first()
        val rest = actions.drop(1)

        // Each branch either produces a final result (RequestChoice, failed Custom) or a triple
        // (newState, newEvents, extraActionsToInject) that we continue with.
        val (nextState, newEvents, extraActions) = when (action) {

            is ActionDef.MoveBy -> applyMoveBy(state, board, boardGraph, action)

            is ActionDef.MoveTo -> applyMoveTo(state, board, action, ruleSet)

            is ActionDef.ChangeCounter -> applyChangeCounter(state, action)

            is ActionDef.TransferCounter -> applyTransferCounter(state, action)

            is ActionDef.SkipTurns -> applySkipTurns(state, action)

            is ActionDef.SetStatus -> applySetStatus(state, action)

            is ActionDef.DrawCard -> applyDrawCard(state, action, ruleSet)

            is ActionDef.GiveItem -> applyGiveItem(state, action)

            is ActionDef.TakeItem -> applyTakeItem(state, action)

            is ActionDef.Reveal -> applyReveal(state, action)

            is ActionDef.RequestChoice -> {
                // Store the action's own continuation plus the remaining actions.
                val allRemaining = action.remaining + rest
                // The RequestChoice's own continuation is stored ahead of sibling actions, as
                // follow-ups run first elsewhere. No further actions run in this call.
                val awaitingState = state.copy(
                    awaiting = Awaiting.Choice(
                        playerId = action.playerId,
                        choiceId = action.choiceId,
                        options = action.options,
                        pendingActions = allRemaining,
                    )
                )
                // Returning here skips the recursive step, so depth is not increased and this
                // event is the last one of the run.
                val event = GameEvent.ChoiceRequested(action.playerId, action.choiceId, action.options)
                return StepResult.Success(awaitingState, events + event)
            }

            is ActionDef.Custom -> {
                // The context exposes only the rng given to run, so custom handlers draw from the
                // same random stream as the rest of the run.
                val ctx = object : RuleSetContext { override val rng = rng }
                // A Failure is passed straight back, dropping the events collected so far; on
                // Success the handler's newState replaces the current state, and custom handlers
                // cannot inject follow-up actions.
                when (val result = ruleSet.customAction(action.handler, action.params, ctx)) {
                    is StepResult.Failure -> return result
                    is StepResult.Success -> Triple(result.newState, result.events, emptyList())
                }
            }
        }

        // Injected actions are prepended to rest, so for example onArrive actions from a move run
        // before the next sibling that was already queued.
        return execute(nextState, extraActions + rest, board, boardGraph, ruleSet, rng, depth + 1, events + newEvents)
    }

    // ── ActionDef handlers ───────────────────────────────────────────────────

    private fun applyMoveBy(
        state: GameState,
        board: BoardLogic,
        boardGraph: BoardGraph,
        action: ActionDef.MoveBy,
    ): Triple<GameState, List<GameEvent>, List<ActionDef>> {
        // first throws if no piece has this id; that exception is not turned into a
        // StepResult.Failure.
        val piece = state.pieces.first { it.id == action.pieceId }
        // Blocking is judged against the state before the move, while the moving piece still sits
        // on its start node.
        val predicate: (String) -> Boolean = { nodeId ->
            OccupancyResolver.isBlocked(state, board, nodeId, piece.id, false)
        }
        val paths = boardGraph.pathsOfLength(piece.nodeId, action.steps, predicate)
        // When no path of the requested length avoids blocked nodes, the path is just the start
        // node, so the piece stays put but a PieceMoved event is still emitted.
        val path = paths.firstOrNull() ?: listOf(piece.nodeId)
        val destination = path.last()
        val updatedPieces = state.pieces.map { if (it.id == piece.id) it.copy(nodeId = destination) else it }
        // Arrival effects are also computed from the pre-move state, and they are returned as
        // follow-up actions rather than applied here.
        val pending = OccupancyResolver.onArrive(state, board, destination, piece.id)
        val event = GameEvent.PieceMoved(piece.id, path, MoveMode.WALK)
        return Triple(state.copy(pieces = updatedPieces), listOf(event), pending)
    }

    private fun applyMoveTo(
        state: GameState,
        board: BoardLogic,
        action: ActionDef.MoveTo,
        ruleSet: RuleSet,
    ): Triple<GameState, List<GameEvent>, List<ActionDef>> {
        val piece = state.pieces.first { it.id == action.pieceId }
        val updatedPieces = state.pieces.map { if (it.id == piece.id) it.copy(nodeId = action.nodeId) else it }
        val newState = state.copy(pieces = updatedPieces)
        // The event path always has exactly two nodes, from and to, however far apart they are on
        // the board.
        val event = GameEvent.PieceMoved(piece.id, listOf(piece.nodeId, action.nodeId), action.mode)

        // Check if ruleset overrides occupancy for this destination
        val override = ruleSet.resolveOccupancy(newState, action.nodeId, piece.id)
        // A non-null ruleset result replaces the default occupancy handling entirely; the check
        // runs on newState, where the piece is already on the destination.
        val pending = override ?: OccupancyResolver.onArrive(newState, board, action.nodeId, piece.id)

        // Trigger destination tile actions only if triggerDestination = true
        val destinationActions = if (action.triggerDestination) {
            // An unknown node id yields no actions. Tile actions are appended after the occupancy
            // actions, so they run after them.
            board.nodes.firstOrNull { it.id == action.nodeId }?.actions ?: emptyList()
        } else emptyList()

        return Triple(newState, listOf(event), pending + destinationActions)
    }

    private fun applyChangeCounter(
        state: GameState,
        action: ActionDef.ChangeCounter,
    ): Triple<GameState, List<GameEvent>, List<ActionDef>> {
        // A missing player map or key counts as 0.
        val current = state.counters[action.playerId]?.get(action.key) ?: 0
        val raw = current + action.delta
        // Only CLAMP_TO_ZERO floors the result. For example, 3 with a delta of -5 gives 0 under
        // that policy and -2 under any other.
        val newVal = if (raw < 0 && action.onInsufficient == InsufficientPolicy.CLAMP_TO_ZERO) 0 else raw
        val newPlayerCounters = (state.counters[action.playerId] ?: emptyMap()) + (action.key to newVal)
        val newCounters = state.counters + (action.playerId to newPlayerCounters)
        // The event reports the requested delta, not the applied one: in the clamped example it
        // says -5 even though the counter went from 3 to 0.
        val event = GameEvent.CounterChanged(action.playerId, action.key, action.delta, newVal)
        return Triple(state.copy(counters = newCounters), listOf(event), emptyList())
    }

    private fun applyTransferCounter(
        state: GameState,
        action: ActionDef.TransferCounter,
    ): Triple<GameState, List<GameEvent>, List<ActionDef>> {
        // Both sides read the counters as they were before the transfer, missing values count as
        // 0, and the source is not clamped, so it can go negative.
        val fromVal = (state.counters[action.fromPlayerId]?.get(action.key) ?: 0) - action.amount
        val toVal = (state.counters[action.toPlayerId]?.get(action.key) ?: 0) + action.amount
        val newCounters = state.counters
            .plus(action.fromPlayerId to (state.counters[action.fromPlayerId] ?: emptyMap()) + (action.key to fromVal))
            .plus(action.toPlayerId to (state.counters[action.toPlayerId] ?: emptyMap()) + (action.key to toVal))
        val events = listOf(
            GameEvent.CounterChanged(action.fromPlayerId, action.key, -action.amount, fromVal),
            GameEvent.CounterChanged(action.toPlayerId, action.key, action.amount, toVal),
        )
        return Triple(state.copy(counters = newCounters), events, emptyList())
    }

    private fun applySkipTurns(
        state: GameState,
        action: ActionDef.SkipTurns,
    ): Triple<GameState, List<GameEvent>, List<ActionDef>> {
        // If no player matches, the list is unchanged, but the StatusChanged event is still
        // emitted.
        val newPlayers = state.players.map {
            if (it.id == action.playerId) it.copy(status = PlayerStatus.Skipping(action.turns)) else it
        }
        // The literal status name matches PlayerStatusKind.SKIPPING.name, so listeners see the
        // same text as a SetStatus with that kind.
        val event = GameEvent.StatusChanged(action.playerId, "SKIPPING", action.turns)
        return Triple(state.copy(players = newPlayers), listOf(event), emptyList())
    }

    private fun applySetStatus(
        state: GameState,
        action: ActionDef.SetStatus,
    ): Triple<GameState, List<GameEvent>, List<ActionDef>> {
        // turns is ignored for PLAYING and LEFT, yet it is still reported in the event below.
        val status = when (action.status) {
            PlayerStatusKind.PLAYING -> PlayerStatus.Playing
            PlayerStatusKind.SKIPPING -> PlayerStatus.Skipping(action.turns)
            PlayerStatusKind.JAILED -> PlayerStatus.Jailed(action.turns)
            PlayerStatusKind.LEFT -> PlayerStatus.Left
            PlayerStatusKind.FINISHED -> PlayerStatus.Finished(action.turns)
        }
        val newPlayers = state.players.map { if (it.id == action.playerId) it.copy(status = status) else it }
        val event = GameEvent.StatusChanged(action.playerId, action.status.name, action.turns)
        return Triple(state.copy(players = newPlayers), listOf(event), emptyList())
    }

    private fun applyDrawCard(
        state: GameState,
        action: ActionDef.DrawCard,
        ruleSet: RuleSet,
    ): Triple<GameState, List<GameEvent>, List<ActionDef>> {
        // An unknown deck is treated as empty and is then stored in decks as an empty DeckState.
        val deck = state.decks[action.deckId] ?: DeckState(action.deckId, emptyList())
        // Cards are drawn from the head of the list; an empty deck gives a null id.
        val drawnCardId = deck.cardIds.firstOrNull()
        val newDeck = deck.copy(cardIds = deck.cardIds.drop(1))
        val newDecks = state.decks + (action.deckId to newDeck)
        val newState = state.copy(decks = newDecks)
        val event = GameEvent.CardDrawn(action.playerId, action.deckId, drawnCardId, action.visibility)
        // The hook sees the state with the card already removed, and it is not called when nothing
        // was drawn, though the CardDrawn event is still emitted with a null id.
        val hookActions = drawnCardId?.let { ruleSet.onCardDrawn(newState, action.playerId, action.deckId, it) } ?: emptyList()
        return Triple(newState, listOf(event), hookActions)
    }

    private fun applyGiveItem(
        state: GameState,
        action: ActionDef.GiveItem,
    ): Triple<GameState, List<GameEvent>, List<ActionDef>> {
        val inventory = state.inventory[action.playerId] ?: emptyList()
        // The list size numbers the item; if that id is still held, the next free number is used.
        var n = inventory.size
        // Example: player p1 holding two items gives key the id p1-key-2; if p1-key-2 is already
        // held, the loop moves on to p1-key-3.
        while (inventory.any { it.id == "${action.playerId}-${action.itemId}-$n" }) n++
        val newItem = InventoryItem(
            id = "${action.playerId}-${action.itemId}-$n",
            itemId = action.itemId,
            visibility = action.visibility,
        )
        val newState = state.copy(inventory = state.inventory + (action.playerId to inventory + newItem))
        val event = GameEvent.ItemGained(action.playerId, action.itemId, action.visibility)
        return Triple(newState, listOf(event), emptyList())
    }

    private fun applyTakeItem(
        state: GameState,
        action: ActionDef.TakeItem,
    ): Triple<GameState, List<GameEvent>, List<ActionDef>> {
        val inventory = state.inventory[action.playerId] ?: emptyList()
        // Every entry with this itemId is removed, not just one, and the ItemLost event is emitted
        // even when nothing matched.
        val newInventory = inventory.filterNot { it.itemId == action.itemId }
        val newState = state.copy(inventory = state.inventory + (action.playerId to newInventory))
        val event = GameEvent.ItemLost(action.playerId, action.itemId)
        return Triple(newState, listOf(event), emptyList())
    }

    private fun applyReveal(
        state: GameState,
        action: ActionDef.Reveal,
    ): Triple<GameState, List<GameEvent>, List<ActionDef>> {
        // Reveal only emits an event; the state is returned unchanged.
        val event = GameEvent.ContentRevealed(action.playerId, action.contentRef, action.visibility)
        return Triple(state, listOf(event), emptyList())
    }
}
