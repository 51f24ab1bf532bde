package ir.braranix.app.shared.engine.rng

import kotlin.random.Random

/** An [Rng] that draws the same numbers for the same [seed], so that a game can be replayed. */
class SeededRng(val seed: Long) : Rng {
    private val random = Random(seed)

    override fun nextInt(until: Int): Int = random.nextInt(until)

    override fun nextInt(from: Int, until: Int): Int = random.nextInt(from, until)

    override fun nextDouble(): Double = random.nextDouble()
}
