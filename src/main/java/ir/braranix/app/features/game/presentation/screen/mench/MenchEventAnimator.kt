package ir.braranix.app.features.game.presentation.screen.mench

import ir.braranix.app.shared.engine.event.GameEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Animates a sequence of [GameEvent]s one after another by updating [state].
 *
 *  - [GameEvent.DiceRolled] shows the dice face with a hold time and waits for it.
 *  - [GameEvent.PieceMoved] moves the piece along its path one node at a time
 *    with a short hop delay. When the path ends on a home node, a notice
 *    announces it.
 *  - [GameEvent.PieceCaptured] puts the piece back on its returned node, bumps
 *    the capture counter with the captured piece's owner, and waits.
 *  - [GameEvent.PlayerLeft] surfaces a notice.
 */
class MenchEventAnimator(
    private val state: MutableStateFlow<MenchUiState>,
    private val selfId: String,
    private val nameOf: (String) -> String,
) {
    suspend fun animate(events: List<GameEvent>) {
        val moveEvents = events.filterIsInstance<GameEvent.PieceMoved>()
        // Computed over the whole batch, so an own roll followed by a move anywhere later in the
        // batch gets the shorter hold.
        val noMove = moveEvents.isEmpty()
        // Piece owners are looked up in the game state from before the batch.
        val baseState = state.value.gameState
        // Returns null for a piece absent from the pre-batch state.
        fun ownerOf(pieceId: String): String? =
            baseState.pieces.firstOrNull { it.id == pieceId }?.ownerId
        events.forEach { event ->
            when (event) {
                is GameEvent.DiceRolled -> {
                    // Other players' rolls are held longest; an own roll with no
                    // move in the batch is held longer than one followed by a move.
                    val hold = when {
                        event.playerId != selfId -> OTHERS_DICE_MS
                        noMove -> NO_MOVE_DICE_MS
                        else -> DICE_MS
                    }
                    state.update {
                        it.copy(
                            diceValue = event.values.first().toInt(),
                            diceRollId = it.diceRollId + 1,
                            diceHoldMs = hold,
                            lastRollerId = event.playerId,
                        )
                    }
                    delay(hold)
                }
                is GameEvent.PieceMoved -> {
                    val owner = ownerOf(event.pieceId)
                    // Own pieces hop a little slower than the other players' pieces.
                    val hopMs = if (owner == selfId) HOP_MS else HOP_MS_FAST
                    // The first path node is where the piece already stands; a path of 5 nodes
                    // gives 4 hops, 4 × 150 = 600 ms for an own piece.
                    event.path.drop(1).forEach { node ->
                        state.update {
                            it.copy(
                                pieceNodes = it.pieceNodes + (event.pieceId to node),
                                stepId = it.stepId + 1,
                            )
                        }
                        delay(hopMs)
                    }
                    // Path must be non-empty. A last node id starting with "f" counts as a home
                    // node.
                    if (event.path.last().startsWith("f")) {
                        val text = if (owner == selfId) "یکی از مهره\u200cهات به خونه رسید"
                        else "${owner?.let(nameOf) ?: "یکی"} یه مهره به خونه رسوند"
                        state.update { it.copy(notice = text, noticeId = it.noticeId + 1) }
                    }
                }
                is GameEvent.PieceCaptured -> {
                    state.update {
                        it.copy(
                            pieceNodes = it.pieceNodes + (event.pieceId to event.returnedToNodeId),
                            captureId = it.captureId + 1,
                            capturedOwnerIds = setOfNotNull(ownerOf(event.pieceId)),
                        )
                    }
                    delay(CAPTURE_MS)
                }
                is GameEvent.PlayerLeft ->
                    state.update {
                        it.copy(
                            notice = "${nameOf(event.playerId)} از بازی خارج شد",
                            noticeId = it.noticeId + 1,
                        )
                    }
                else -> {}
            }
        }
    }

    private companion object {
        const val DICE_MS = 1300L
        const val NO_MOVE_DICE_MS = 2300L
        const val OTHERS_DICE_MS = 2600L
        const val HOP_MS = 150L
        const val HOP_MS_FAST = 110L
        const val CAPTURE_MS = 350L
    }
}
