package ir.braranix.app.shared.engine.games.kitsdemo

import ir.braranix.app.shared.engine.board.BoardDefinition
import ir.braranix.app.shared.engine.board.BoardGraph
import ir.braranix.app.shared.engine.board.BoardLayout
import ir.braranix.app.shared.engine.board.BoardLoader
import ir.braranix.app.shared.engine.board.BoardLogic

/**
 * Demo-board for the Kits feature showcase.
 *
 * See [KitsDemoBoardJson] for the raw JSON; this object parses it lazily.
 */
object KitsDemoBoard {
    /**
     * Parsed form of the demo board, loaded once from
     * [KitsDemoBoardJson] and exposed lazily.
     */
    val definition: BoardDefinition by lazy { BoardLoader.parseDefinition(KitsDemoBoardJson.RAW_JSON) }

    /** Rules of the demo board (nodes, edges, starts, ends, occupancy, actions). */
    val logic: BoardLogic by lazy { definition.logic }

    /** Node positions and image of the demo board. */
    val layout: BoardLayout by lazy { definition.layout!! }

    /** Convenience [BoardGraph] facade over [logic]. */
    val graph: BoardGraph by lazy { BoardGraph(logic) }

    // ─── Node-id constants ──────

    /** Node carrying the Fate-deck DrawCard action. */
    const val CARD_NODE_ID = "n2"

    /** Node carrying the GiveItem action. */
    const val TREASURE_NODE_ID = "n4"

    /** Occupancy.Stack example. */
    const val STACK_NODE_ID = "n3"

    /** SkipTurns node. */
    const val TRAP_NODE_ID = "n6"

    /** Occupancy.Block example. */
    const val GATE_NODE_ID = "n8"

    /** Deck identifier used by the Fate draw. */
    const val FATE_DECK_ID = "fate"

    /** Item identifier of the defensive item. */
    const val SHIELD_ITEM_ID = "shield"

    /** Item identifier for the treasure item. */
    const val GEM_ITEM_ID = "gem"

    /** Fixed Fate deck. */
    val FATE_CARDS: List<String> = listOf(
        "GOLD",
        "GOLD",
        "TAX",
        "TAX",
        "SHIELD",
        "SHIELD",
        "SPEEDY",
        "STUMBLE",
    )
}
