package ir.braranix.app.shared.engine.games.othello

import ir.braranix.app.shared.engine.state.GameState

/**
 * Pure helpers for 8x8 Othello. The board is stored as pieces on spatial nodes
 * named `c<row>_<col>` with `playerId` as the owner.
 */
object OthelloLogic {

    const val SIZE = 8

    fun nodeId(row: Int, col: Int) = "c${row}_$col"
    fun parseNode(nodeId: String): Pair<Int, Int> {
        val parts = nodeId.removePrefix("c").split("_")
        // Throws on ids not shaped like `c<row>_<col>`.
        return parts[0].toInt() to parts[1].toInt()
    }

    /** [row][col] -> owner playerId, null for empty cells. */
    fun grid(state: GameState): Array<Array<String?>> {
        val g = Array(SIZE) { arrayOfNulls<String>(SIZE) }
        for (piece in state.pieces) {
            val (r, c) = parseNode(piece.nodeId)
            // Pieces outside 0..7 throw; a later piece on the same cell overwrites the earlier
            // one.
            g[r][c] = piece.ownerId
        }
        return g
    }

    private val DIRECTIONS = listOf(
        -1 to -1, -1 to 0, -1 to 1,
        0 to -1, 0 to 1,
        1 to -1, 1 to 0, 1 to 1,
    )

    /** Cells flipped by placing [me] at (row, col). Empty list if the move is illegal. */
    fun flips(grid: Array<Array<String?>>, row: Int, col: Int, me: String): List<Pair<Int, Int>> {
        if (grid[row][col] != null) return emptyList()
        val out = mutableListOf<Pair<Int, Int>>()
        for ((dr, dc) in DIRECTIONS) {
            val line = mutableListOf<Pair<Int, Int>>()
            var r = row + dr
            var c = col + dc
            // Stops at the board edge or an empty cell; opponent cells count only when closed off
            // by a piece of [me].
            while (r in 0..<SIZE && c in 0..<SIZE) {
                val owner = grid[r][c] ?: break
                if (owner == me) {
                    // An own piece right beside the cell flips nothing.
                    out.addAll(line); break
                }
                line.add(r to c); r += dr; c += dc
            }
        }
        return out
    }

    /** Legal moves: cell -> list of cells to be flipped. */
    fun legalMoves(grid: Array<Array<String?>>, me: String): Map<Pair<Int, Int>, List<Pair<Int, Int>>> {
        // Keeps cells in row-major order so tie-breaks are stable.
        val result = linkedMapOf<Pair<Int, Int>, List<Pair<Int, Int>>>()
        for (r in 0..<SIZE) for (c in 0..<SIZE) {
            val f = flips(grid, r, c, me)
            // A placement is legal only if it flips at least one piece.
            if (f.isNotEmpty()) result[r to c] = f
        }
        return result
    }

    fun count(state: GameState, playerId: String) = state.pieces.count { it.ownerId == playerId }
}
