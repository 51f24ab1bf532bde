package ir.braranix.app.shared.engine.games.razjangal

/** One legal move for a piece: after [dieIndex] shows [steps], the piece would stop at [landing]; [path] is the trail from start to landing. */
data class RazJangalMoveOption(val dieIndex: Int, val steps: Int, val path: List<String>) {
    /**
     * Throws NoSuchElementException on an empty path, so every option needs at least one node.
     */
    val landing: String get() = path.last()
}
