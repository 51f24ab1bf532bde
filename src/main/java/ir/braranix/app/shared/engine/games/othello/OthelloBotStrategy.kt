/*
 * Chooses an Othello placement by scoring each legal cell as ten times a positional weight plus
 * its flip count, returning the best cell as a "place" option or null if there are no legal moves.
 * Corners weigh 10, ordinary edges 3 and other inner cells 0. Edge cells beside a corner weigh -2,
 * and diagonal corner neighbours weigh -5.
 */
package ir.braranix.app.shared.engine.games.othello

import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.state.GameState

/**
 * Greedy + positional heuristic: prefer corners > edges > high flip count, avoid
 * the squares adjacent to corners.
 */
object OthelloBotStrategy {

    fun choose(state: GameState, playerId: String): Command? {
        val grid = OthelloLogic.grid(state)
        val moves = OthelloLogic.legalMoves(grid, playerId)
        return moves.entries.maxByOrNull { (cell, flips) ->
            val (r, c) = cell
            // For example, a corner that flips 1 disc scores 101, while an edge that flips 8
            // scores 38.
            weight(r, c) * 10 + flips.size
        }?.let { (cell, _) ->
            Command.ChooseOption("place", "${cell.first},${cell.second}")
        }
    }

    private fun weight(r: Int, c: Int): Int {
        val last = OthelloLogic.SIZE - 1
        val isCorner = (r == 0 || r == last) && (c == 0 || c == last)
        if (isCorner) return 10
        val isEdge = r == 0 || r == last || c == 0 || c == last
        val isDanger = (r == 1 || r == last - 1) && (c == 1 || c == last - 1)
        return when {
            isDanger -> -5
            // Edge cells on the second or second-to-last row or column, such as (0,1), sit beside
            // a corner.
            isEdge && (r == 1 || r == last - 1 || c == 1 || c == last - 1) -> -2
            isEdge -> 3
            else -> 0
        }
    }
}
