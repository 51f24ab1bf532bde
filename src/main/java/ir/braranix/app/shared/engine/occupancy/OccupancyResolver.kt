package ir.braranix.app.shared.engine.occupancy

import ir.braranix.app.shared.engine.action.ActionDef
import ir.braranix.app.shared.engine.action.MoveMode
import ir.braranix.app.shared.engine.board.BoardLogic
import ir.braranix.app.shared.engine.state.GameState
import ir.braranix.app.shared.engine.state.PieceState

/**
 * Resolver for node occupancy semantics, dispatching on [Occupancy].
 * A node's occupancy is the per-node override when present, otherwise
 * [BoardLogic.defaultOccupancy].
 *
 * - [isBlocked] — returns whether stepping to or through nodeId is
 *   illegal for the moving piece.
 * - [stackSizeAt] — returns the number of pieces stacked on a node.
 * - [onArrive] — returns extra actions to apply when a piece lands on
 *   a node (captures). Empty list when no event applies.
 */
object OccupancyResolver {

    private fun occupancyFor(board: BoardLogic, nodeId: String): Occupancy {
        // A node with no definition falls back to the board default.
        val def = board.nodes.firstOrNull { it.id == nodeId }
        return def?.occupancy ?: board.defaultOccupancy
    }

    private fun sameSide(state: GameState, pieceAId: String, pieceBId: String): Boolean {
        val ownerA = state.pieces.firstOrNull { it.id == pieceAId }?.ownerId
        val ownerB = state.pieces.firstOrNull { it.id == pieceBId }?.ownerId
        // A missing owner never matches, so an unknown piece id or ownerless piece is treated as
        // hostile.
        return ownerA != null && ownerA == ownerB
    }

    fun isBlocked(
        state: GameState,
        board: BoardLogic,
        nodeId: String,
        movingPieceId: String,
        asDestination: Boolean,
    ): Boolean {
        // Stack nodes never block passing through, only landing.
        return when (val occ = occupancyFor(board, nodeId)) {
            is Occupancy.Block -> {
                if (!asDestination && !occ.blockPassing) {
                    // Pass-through on a node that only blocks landing.
                    false
                } else {
                    val occupants = state.pieces.filter { it.nodeId == nodeId && it.id != movingPieceId }
                    occupants.isNotEmpty() && occupants.any { occupant ->
                        // Hostile occupants block. Friendly occupants
                        // block only when exemptOwnSide is false.
                        !(occ.exemptOwnSide && sameSide(state, movingPieceId, occupant.id))
                    }
                }
            }
            is Occupancy.Stack -> asDestination && isStackBlocked(state, occ, nodeId, movingPieceId)
            else -> false
        }
    }

    private fun isStackBlocked(
        state: GameState,
        occ: Occupancy.Stack,
        nodeId: String,
        movingPieceId: String,
    ): Boolean {
        // An unknown mover is never blocked by a stack.
        val mover = state.pieces.firstOrNull { it.id == movingPieceId } ?: return false
        val occupants = state.pieces.filter { it.nodeId == nodeId && it.id != movingPieceId }
        val hostiles = if (occ.exemptOwnSide) {
            occupants.filter { it.ownerId != mover.ownerId }
        } else occupants
        // Group hostiles by owner; block if any owner-group
        // satisfies the threshold.
        val byOwner = hostiles.groupBy { it.ownerId }
        // Counts are per owner, not summed. With minBlockSize 2, two pieces of one owner block,
        // but one piece each of two owners does not.
        return byOwner.values.any { it.size >= occ.minBlockSize }
    }

    fun stackSizeAt(state: GameState, board: BoardLogic, nodeId: String): Int {
        // A single piece reports 0, so any nonzero result is at least 2.
        return when (occupancyFor(board, nodeId)) {
            is Occupancy.Stack, is Occupancy.AllowMultiple -> {
                // A single piece does not count as a stack.
                state.pieces.count { it.nodeId == nodeId }.let { if (it >= 2) it else 0 }
            }
            else -> 0
        }
    }

    // ── onArrive ───────────────────────────────────────────────────────

    fun onArrive(
        state: GameState,
        board: BoardLogic,
        nodeId: String,
        arrivingPieceId: String,
    ): List<ActionDef> {
        val occ = occupancyFor(board, nodeId)
        // For Stack, only owner-groups smaller than minBlockSize are captured. With minBlockSize
        // 2, a lone hostile piece is captured, while a hostile pair stays, since it would have
        // blocked the landing anyway.
        return when (occ) {
            is Occupancy.Capture -> captureActionsFor(
                state = state,
                board = board,
                nodeId = nodeId,
                arrivingPieceId = arrivingPieceId,
                exemptOwnSide = occ.exemptOwnSide,
                captureActions = occ.captureActions,
                selectTargets = { opponents -> opponents }
            )
            is Occupancy.Stack -> captureActionsFor(
                state = state,
                board = board,
                nodeId = nodeId,
                arrivingPieceId = arrivingPieceId,
                exemptOwnSide = occ.exemptOwnSide,
                captureActions = occ.captureActions,
                selectTargets = { opponents ->
                    opponents.groupBy { it.ownerId }
                        .filterValues { it.size < occ.minBlockSize }
                        .values
                        .flatten()
                }
            )
            else -> emptyList()
        }
    }

    private fun captureActionsFor(
        state: GameState,
        board: BoardLogic,
        nodeId: String,
        arrivingPieceId: String,
        exemptOwnSide: Boolean,
        captureActions: List<ActionDef>?,
        selectTargets: (List<PieceState>) -> List<PieceState>,
    ): List<ActionDef> {
        val startNodeByOwner = board.startNodes
        val opponents = state.pieces.filter { it.nodeId == nodeId && it.id != arrivingPieceId &&
            (!exemptOwnSide || !sameSide(state, arrivingPieceId, it.id)) }
        val captureTargets = selectTargets(opponents)
        // An empty target list yields no actions, even when captureActions is configured.
        if (captureTargets.isEmpty()) return emptyList()
        // A configured list is returned once as it stands, however many pieces are captured; only
        // the synthesized default yields one action per victim.
        if (captureActions != null) return captureActions
        // Synthesize a default MoveTo for each captured piece: teleport it
        // to the board's first start node, or keep it in place when the
        // board has none.
        return captureTargets.map { victim ->
            val startNode = startNodeByOwner.firstOrNull() ?: victim.nodeId
            ActionDef.MoveTo(
                pieceId = victim.id,
                nodeId = startNode,
                mode = MoveMode.TELEPORT
            )
        }
    }
}
