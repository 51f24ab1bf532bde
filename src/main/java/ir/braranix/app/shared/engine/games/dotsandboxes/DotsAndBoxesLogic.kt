package ir.braranix.app.shared.engine.games.dotsandboxes

import ir.braranix.app.shared.engine.state.GameState

/**
 * Pure helpers for Dots and Boxes on a 7x7 grid of dots (6x6 boxes). An edge is `h<r>_<c>`
 * (dot (r,c) to (r,c+1)) or `v<r>_<c>` (dot (r,c) to (r+1,c)); drawn edges are pieces on the
 * edge's node, closed boxes pieces on `box<r>_<c>`, each owned by the player who made it.
 */
object DotsAndBoxesLogic {

    const val BOXES = 6

    val allEdges: List<String> =
        (0..BOXES).flatMap { r -> (0 until BOXES).map { c -> "h${r}_$c" } } +
            (0 until BOXES).flatMap { r -> (0..BOXES).map { c -> "v${r}_$c" } }

    fun isEdge(nodeId: String): Boolean = nodeId.startsWith("h") || nodeId.startsWith("v")

    /** The dot (row, col) an edge starts from, or a box node's (row, col). */
    fun parse(nodeId: String): Pair<Int, Int> {
        val parts = nodeId.dropWhile { it.isLetter() }.split("_")
        return parts[0].toInt() to parts[1].toInt()
    }

    fun boxNode(r: Int, c: Int) = "box${r}_$c"

    fun drawnEdges(state: GameState): Set<String> =
        state.pieces.filter { isEdge(it.nodeId) }.map { it.nodeId }.toSet()

    /** The four edges around box (r, c). */
    fun sides(r: Int, c: Int): List<String> = listOf("h${r}_$c", "h${r + 1}_$c", "v${r}_$c", "v${r}_${c + 1}")

    /** The one or two boxes [edge] borders. */
    fun boxesOf(edge: String): List<Pair<Int, Int>> {
        val (r, c) = parse(edge)
        val candidates = if (edge.startsWith("h")) listOf(r - 1 to c, r to c) else listOf(r to c - 1, r to c)
        return candidates.filter { (br, bc) -> br in 0 until BOXES && bc in 0 until BOXES }
    }

    /** The boxes that drawing [edge] on top of [drawn] completes. */
    fun boxesClosedBy(drawn: Set<String>, edge: String): List<Pair<Int, Int>> =
        boxesOf(edge).filter { (r, c) -> sides(r, c).all { it == edge || it in drawn } }

    /** Box (row, col) -> owner id, for the closed boxes. */
    fun boxOwners(state: GameState): Map<Pair<Int, Int>, String> =
        state.pieces.filter { it.nodeId.startsWith("box") }
            .associate { parse(it.nodeId) to it.ownerId }

    /** Boxes [playerId] has closed. */
    fun count(state: GameState, playerId: String): Int = boxOwners(state).values.count { it == playerId }
}
