package ir.braranix.app.shared.engine.games.cuppong

import ir.braranix.app.shared.engine.ruleset.Command

/**
 * Wire format for a throw. An option id is `"<pull‰>,<aim‰>"` (both ints, decimal,
 * comma-separated) — the pull and aim a player chose. Every number is an integer so the
 * command is byte-identical on all peers.
 */
object CupPongCodec {
    /**
     * Lowest pull [decode] accepts; anything below it is rejected, not raised to it.
     */
    const val MIN_PULL = 200

    /** Decoded throw command. Synthetic `componentN` ⇒ destructures as `(pull, aim)`. */
    data class DecodedThrow(val pullPermille: Int, val aimPermille: Int) {
        val throwVector: Throw
            get() = throwFromPull(pullPermille, aimPermille)
    }

    /** Float → permille, rounding half away from zero. */
    fun quantize(value: Float): Int {
        val s = value * 1000f
        // toInt() truncates toward zero, so the ±0.5 turns it into rounding: 0.0006 → 0.6 → 1, and
        // -0.0006 → -1.
        return if (s >= 0f) (s + 0.5f).toInt() else (s - 0.5f).toInt()
    }

    fun encode(pullPermille: Int, aimPermille: Int): Command.ChooseOption =
        Command.ChooseOption("throw", "$pullPermille,$aimPermille")

    fun encode(pull: Float, aim: Float): Command.ChooseOption =
        encode(
            quantize(pull.coerceIn(0f, 1f)),
            quantize(aim.coerceIn(-1f, 1f)),
        )

    /**
     * Inverse of [encode]. Returns null for anything malformed or out of range rather than
     * clamping silently.
     */
    fun decode(optionId: String): DecodedThrow? {
        // The non-local return rejects the whole id if any part, including an empty one, isn't an
        // integer; "1,2,3" parses but fails the size check.
        val parts = optionId.split(",").map { it.toIntOrNull() ?: return null }
        if (parts.size != 2) return null
        val pull = parts[0]
        val aim = parts[1]
        // Both ranges are inclusive, so 1000 and -1000 are valid.
        if (pull !in MIN_PULL..1000) return null
        if (aim !in -1000..1000) return null
        return DecodedThrow(pull, aim)
    }
}
