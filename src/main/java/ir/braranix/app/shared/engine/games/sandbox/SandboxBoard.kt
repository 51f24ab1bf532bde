package ir.braranix.app.shared.engine.games.sandbox

import ir.braranix.app.shared.engine.board.BoardDefinition
import ir.braranix.app.shared.engine.board.BoardGraph
import ir.braranix.app.shared.engine.board.BoardLayout
import ir.braranix.app.shared.engine.board.BoardLoader
import ir.braranix.app.shared.engine.board.BoardLogic

/**
 * The sandbox board definition (logic + layout). Parsed from [SandboxBoardJson] once, lazily.
 * It covers a linear phase, a ladder jump, a fork with a player choice,
 * penalty/bonus action-scripts, and an end node.
 */
object SandboxBoard {

    /**
     * Parsed on first access. If parsing throws, the exception is not cached and the next access
     * parses again.
     */
    val definition: BoardDefinition by lazy {
        BoardLoader.parseDefinition(SandboxBoardJson.RAW_JSON)
    }

    val logic: BoardLogic by lazy { definition.logic }

    /**
     * Throws if the JSON has no "layout" section.
     */
    val layout: BoardLayout by lazy { definition.layout!! }

    /**
     * Built once from the shared logic, not once per game.
     */
    val graph: BoardGraph by lazy { BoardGraph(logic) }

    /** Where the fork-choice action requests a decision. */
    const val FORK_NODE_ID = "n8"

    /** The id of the fork's player choice. */
    const val FORK_CHOICE_ID = "fork1"
}
