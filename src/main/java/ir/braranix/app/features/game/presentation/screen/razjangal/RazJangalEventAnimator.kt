package ir.braranix.app.features.game.presentation.screen.razjangal

import ir.braranix.app.shared.engine.event.GameEvent
import ir.braranix.app.shared.engine.event.Visibility
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.jsonPrimitive

/**
 * Plays a batch of engine events back as a timed sequence so DiceRolled +
 * PieceMoved paths render hop-by-hop, then posts the walked state together
 * with any status message, treasure reveal or guess result.
 */
class RazJangalEventAnimator(
    private val _uiState: MutableStateFlow<RazJangalGameUiState>,
    private val nameOf: (String) -> String,
) {
    suspend fun animate(events: List<GameEvent>, fast: Boolean = false) {
        val hopDelay = if (fast) FAST_HOP_DELAY_MS else HOP_ANIMATION_DELAY_MS
        val diceDelay = if (fast) FAST_DICE_DELAY_MS else DICE_ROLL_ANIMATION_MS
        // Working copy of the current state; pieces are moved on it one
        // node at a time and each hop is pushed to the UI.
        var working = _uiState.value.gameState ?: return
        // With no game state this returns before isAnimating is set, so the flag is never left stuck
        // on.
        _uiState.update { it.copy(isAnimating = true) }

        // 1) Show the dice roll first.
        val diceEvent = events.filterIsInstance<GameEvent.DiceRolled>().firstOrNull()
        // Fewer than two dice values means no dice animation and no dice delay.
        if (diceEvent != null && diceEvent.values.size >= 2) {
            _uiState.update {
                it.copy(
                    diceValues = diceEvent.values[0] to diceEvent.values[1],
                    diceRollId = it.diceRollId + 1,
                )
            }
            delay(diceDelay)
        }

        // 2) Walk through every PieceMoved event, hopping piece-by-piece.
        for (move in events.filterIsInstance<GameEvent.PieceMoved>()) {
            // Captures made by this move.
            val captures = events.filterIsInstance<GameEvent.PieceCaptured>()
                .filter { it.byPieceId == move.pieceId }
            // Animate hop-by-hop using `path`: positions[0] is `from`,
            // positions[i] is the intermediate, and the last position is `to`.
            val stops = move.path.drop(1)
            // A path with one entry leaves no stops, so the piece never moves and its captures are
            // never applied to the working state.
            for ((idx, nodeId) in stops.withIndex()) {
                val isLast = idx == stops.lastIndex
                working = working.copy(
                    pieces = working.pieces.map { p ->
                        when {
                            // The moving piece is matched first, so a capture entry naming the
                            // mover itself is ignored.
                            p.id == move.pieceId -> p.copy(nodeId = nodeId)
                            isLast -> {
                                // Apply captures only at the final stop.
                                val captured = captures.firstOrNull { it.pieceId == p.id }
                                if (captured != null) p.copy(nodeId = captured.returnedToNodeId) else p
                            }
                            else -> p
                        }
                    }
                )
                // The capture counter only bumps on the final stop of a move that captured, so the
                // UI plays one capture effect per move, not per hop.
                val didCapture = isLast && captures.isNotEmpty()
                _uiState.update {
                    it.copy(
                        gameState = working,
                        pieceStepId = it.pieceStepId + 1,
                        pieceCaptureId = if (didCapture) it.pieceCaptureId + 1 else it.pieceCaptureId,
                        capturedOwnerIds = if (didCapture) {
                            // Owners come from the state before this hop's update. Hops only
                            // change nodeId, so ownerId is the same either way.
                            captures.mapNotNull { c ->
                                it.gameState?.pieces?.firstOrNull { p -> p.id == c.pieceId }?.ownerId
                            }.toSet()
                        } else it.capturedOwnerIds,
                    )
                }
                delay(hopDelay)
            }
        }

        // 3) Pull status / event messages from declares, captures,
        //    PlayerLeft, and the TreeVisited treasure reveal.
        val custom = events.filterIsInstance<GameEvent.Custom>()
        val declared = custom.firstOrNull { it.type == "TreasureDeclared" && it.payload.isNotEmpty() }
        // Matches both a JSON boolean true and the string "true", because a string primitive's
        // toString keeps its quotes around the text.
        val guessSuccess = declared?.payload?.get("success")?.toString()?.contains("true") ?: false
        val declareMessage = declared?.let { ev ->
            if (guessSuccess) {
                "گنج پیدا شد!"
            } else {
                "اشتباه بود! مهره\u200cی ${nameOf(declaredBy(ev))} به ابتدای مسیر برگشت."
            }
        }
        val captureMessage = events.filterIsInstance<GameEvent.PieceCaptured>().firstOrNull()?.let { ev ->
            val victim = working.pieces.firstOrNull { it.id == ev.pieceId }?.ownerId
            val name = victim?.let { nameOf(it) } ?: "یک بازیکن"
            "مهره\u200cی $name زده شد و به ابتدای مسیر برگشت!"
        }
        val leftMessage = events.filterIsInstance<GameEvent.PlayerLeft>().firstOrNull()?.let {
            "${nameOf(it.playerId)} از بازی خارج شد."
        }
        // Treasure reveal; redacted visits carry no content for this viewer.
        val revealedTreasure = custom.firstOrNull {
            it.type == "TreeVisited" && it.visibility != Visibility.Redacted && it.payload.isNotEmpty()
        }?.let { evt ->
            val treeNodeId = evt.payload["treeNodeId"]?.jsonPrimitive?.content
            val treasurePayload = evt.payload["treasureId"]?.jsonPrimitive?.content
            // Both fields must be present, otherwise no reveal is posted and the previous one is
            // kept.
            if (treeNodeId != null && treasurePayload != null) {
                RevealedTreasure(treeNodeId, treasurePayload)
            } else null
        }
        // PlayerLeft wins over a declare, which wins over a capture.
        val newMessage = leftMessage ?: declareMessage ?: captureMessage

        // 4) Commit the walked state and the collected messages.
        _uiState.update {
            it.copy(
                gameState = working,
                isAnimating = false,
                statusMessage = newMessage ?: it.statusMessage,
                statusMessageId = if (newMessage != null) it.statusMessageId + 1 else it.statusMessageId,
                revealedTreasure = revealedTreasure ?: it.revealedTreasure,
                guessResultId = if (declared != null) it.guessResultId + 1 else it.guessResultId,
                guessCorrect = if (declared != null) guessSuccess else it.guessCorrect,
            )
        }
    }

    // Declaring player from the payload, falling back to the current player.
    private fun declaredBy(event: GameEvent.Custom): String =
        (event.payload["playerId"]?.jsonPrimitive?.content
            ?: _uiState.value.currentPlayerId).orEmpty()

    /**
     * A normal three-hop move takes 1400 + 3 × 500 = 2900 ms. In fast mode it takes 500 + 3 × 120
     * = 860 ms.
     */
    private companion object {
        const val HOP_ANIMATION_DELAY_MS = 500L
        const val DICE_ROLL_ANIMATION_MS = 1400L
        const val FAST_HOP_DELAY_MS = 120L
        const val FAST_DICE_DELAY_MS = 500L
    }
}
