package ir.braranix.app.shared.engine.games.razjangal

/** A roll that is part of a turn but not yet applied. */
internal data class PendingRoll(val d1: Int, val d2: Int, val used: Set<Int>) {
    /** die index -> value for every die not yet played, de-duplicated by value (2-2 offers one distinct choice). */
    val remaining: List<Pair<Int, Int>>
        get() = listOf(0 to d1, 1 to d2)
            .filter { (i, _) -> i !in used }
            .distinctBy { (_, v) -> v }
}
