package ir.braranix.app.shared.engine.kits

/**
 * Shared mechanic: per-player named counters.
 *
 * Counters are kept as an immutable map of playerId -> (key -> value); every change
 * returns a new map.
 */
object CounterKit {

    /** @return new state with [key] for [playerId] adjusted by [delta] (floored at [minValue]). */
    fun change(
        counters: Map<String, Map<String, Int>>, // outer: playerId, inner: key -> value
        playerId: String,
        key: String,
        delta: Int,
        minValue: Int = 0,
    ): Map<String, Map<String, Int>> {
        // A missing player or key reads as 0, so the first change starts from 0.
        val current = counters[playerId]?.get(key) ?: 0
        // The floor applies after adding: current 2, delta -5, minValue 0 gives 0.
        val next = (current + delta).coerceAtLeast(minValue)
        val perPlayer = (counters[playerId] ?: emptyMap()) + (key to next)
        return counters + (playerId to perPlayer)
    }

    fun get(counters: Map<String, Map<String, Int>>, playerId: String, key: String): Int =
        counters[playerId]?.get(key) ?: 0

    /**
     * Each side is floored on its own, so the receiver gains the full amount even when the sender
     * held less: sender 3, amount 5 gives sender 0 and receiver +5.
     */
    fun transfer(
        counters: Map<String, Map<String, Int>>,
        fromPlayerId: String,
        toPlayerId: String,
        key: String,
        amount: Int,
        minValue: Int = 0,
    ): Map<String, Map<String, Int>> =
        change(change(counters, fromPlayerId, key, -amount, minValue), toPlayerId, key, amount, minValue)
}
