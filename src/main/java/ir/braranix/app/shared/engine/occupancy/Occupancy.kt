package ir.braranix.app.shared.engine.occupancy

import ir.braranix.app.shared.engine.action.ActionDef
import kotlinx.serialization.Serializable

/** What happens when a move would land on a tile that is already occupied. */
@Serializable
sealed class Occupancy {

    /** Any number of tiles may share a square. */
    @Serializable
    data object AllowMultiple : Occupancy()

    /**
     * Tiles may stand on the same square, forming a column.
     *
     *  [minBlockSize]   — block size threshold for stacking.
     *  [exemptOwnSide]  — whether own-side tiles are exempt from the rule.
     *  [captureActions] — optional capture actions specific to this rule.
     */
    @Serializable
    data class Stack(
        val minBlockSize: Int = 2,
        val exemptOwnSide: Boolean = true,
        val captureActions: List<ActionDef>? = null,
    ) : Occupancy()

    /**
     * An occupying tile may be captured.
     *
     *  [exemptOwnSide]  — whether own-side tiles are exempt from the rule.
     *  [captureActions] — optional capture actions specific to this rule.
     */
    @Serializable
    data class Capture(
        val exemptOwnSide: Boolean = false,
        val captureActions: List<ActionDef>? = null,
    ) : Occupancy()

    /**
     * An occupying tile blocks the square.
     *
     *  [blockPassing]   — whether the square also blocks passage through it.
     *  [exemptOwnSide]  — whether own-side tiles are exempt from the rule.
     */
    @Serializable
    data class Block(
        val blockPassing: Boolean = false,
        val exemptOwnSide: Boolean = false,
    ) : Occupancy()
}
