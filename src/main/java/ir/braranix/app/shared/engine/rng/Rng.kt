package ir.braranix.app.shared.engine.rng

/** The random source the engine, the kits, the rule sets and the bots draw from. */
interface Rng {
    /** A number in 0 until [until]. */
    fun nextInt(until: Int): Int

    /** A number in [from] until [until]. */
    fun nextInt(from: Int, until: Int): Int

    /** A number in 0.0 until 1.0. */
    fun nextDouble(): Double

    /** One of [items], which must not be empty. */
    fun <T> pick(items: List<T>): T = items[nextInt(items.size)]

    /** [items] in a random order (Fisher–Yates). */
    fun <T> shuffled(items: List<T>): List<T> {
        val out = items.toMutableList()
        for (i in out.lastIndex downTo 1) {
            val j = nextInt(i + 1)
            out[i] = out[j].also { out[j] = out[i] }
        }
        return out
    }
}
