package ir.braranix.app.shared.engine.games.dotsandboxes

import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.state.GameState

/**
 * Closes a box when it can; otherwise draws no third side of a box, unless every edge left does,
 * then it gives away as few boxes as it can.
 */
object DotsAndBoxesBotStrategy {

    /** Null when it is not [playerId]'s turn or no edge is left. */
    fun choose(state: GameState, playerId: String): Command? {
        if (state.turn.currentPlayerId != playerId) return null
        val drawn = DotsAndBoxesLogic.drawnEdges(state)
        val free = DotsAndBoxesLogic.allEdges.filter { it !in drawn }
        val edge = free.firstOrNull { DotsAndBoxesLogic.boxesClosedBy(drawn, it).isNotEmpty() }
            ?: free.minByOrNull { giveaways(drawn, it) }
            ?: return null
        return Command.ChooseOption(DotsAndBoxesRuleSet.PLACE, edge)
    }

    /** Boxes left with three sides once [edge] is drawn. */
    private fun giveaways(drawn: Set<String>, edge: String): Int =
        DotsAndBoxesLogic.boxesOf(edge).count { (r, c) ->
            DotsAndBoxesLogic.sides(r, c).count { it == edge || it in drawn } == 3
        }
}
