package ir.braranix.app.shared.engine.board

/**
 * A runtime view over a [BoardLogic]: adjacency lookups and finite path enumeration for movement.
 *
 * Edges flagged [EdgeDef.directed] are one-way (forward only); otherwise movement flows both ways.
 * This is derived purely from the logic model, plus a caller-supplied "is this node blocked"
 * predicate used for pathing.
 */
class BoardGraph(logic: BoardLogic) {

    private val nodeById: Map<String, NodeDef> = logic.nodes.associateBy { it.id }
    /**
     * Edges must reference listed node ids, or getValue throws. An undirected edge is recorded in
     * both endpoints' lists.
     */
    private val adjacency: Map<String, List<String>> = buildMap {
        logic.nodes.forEach { put(it.id, mutableListOf<String>()) }
        logic.edges.forEach { edge ->
            (getValue(edge.from) as MutableList<String>).add(edge.to)
            if (!edge.directed) (getValue(edge.to) as MutableList<String>).add(edge.from)
        }
    }

    fun node(id: String): NodeDef =
        nodeById.getValue(id)

    fun neighbors(nodeId: String): List<String> =
        adjacency[nodeId] ?: emptyList()

    /**
     * All walks exactly [steps] long starting at [from], avoiding nodes for which
     * [isBlocked] returns true. Returns each path as the sequence of node ids visited,
     * inclusive of [from].
     */
    fun pathsOfLength(
        from: String,
        steps: Int,
        isBlocked: (String) -> Boolean = { false },
    ): List<List<String>> {
        // Zero or negative steps yield just [from]. The start node is never checked against
        // isBlocked.
        if (steps <= 0) return listOf(listOf(from))
        val results = mutableListOf<List<String>>()

        fun walk(current: String, remaining: Int, path: List<String>) {
            if (remaining == 0) {
                results.add(path)
                return
            }
            for (next in neighbors(current)) {
                // Nodes may repeat, so from A on an undirected A–B edge, two steps give [A, B, A].
                if (!isBlocked(next)) walk(next, remaining - 1, path + next)
            }
        }

        walk(from, steps, listOf(from))
        return results
    }

    /** Shortest path (any length) from [from] to [to], or null if unreachable. */
    fun shortestPath(from: String, to: String): List<String>? {
        if (from == to) return listOf(from)
        val visited = mutableSetOf(from)
        val queue = ArrayDeque<List<String>>().apply { add(listOf(from)) }
        while (queue.isNotEmpty()) {
            val path = queue.removeFirst()
            val last = path.last()
            // Breadth-first, so the first path to reach the target has the fewest edges. Blocked
            // nodes are not considered here.
            for (next in neighbors(last)) {
                if (next == to) return path + next
                if (visited.add(next)) queue.add(path + next)
            }
        }
        return null
    }
}
