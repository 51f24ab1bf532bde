/*
 * Tests DotsAndBoxesRuleSet and DotsAndBoxesBotStrategy on edge ids such as "h0_0" and "v0_1". Box
 * (0,0) is bounded by h0_0 and h1_0 above and below, and by v0_0 and v0_1 on the left and right. A
 * drawn edge that closes no box passes the turn, and closing a box keeps it. The bot takes a box
 * when it can close one and avoids drawing a third side while a safe edge is left. A game played
 * out by bots fills all 36 boxes, and a player who leaves ranks last.
 */
package ir.braranix.app.shared.engine.games

import ir.braranix.app.shared.engine.games.dotsandboxes.DotsAndBoxesBotStrategy
import ir.braranix.app.shared.engine.games.dotsandboxes.DotsAndBoxesLogic
import ir.braranix.app.shared.engine.games.dotsandboxes.DotsAndBoxesRuleSet
import ir.braranix.app.shared.engine.ok
import ir.braranix.app.shared.engine.playOut
import ir.braranix.app.shared.engine.refused
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.StepError
import ir.braranix.app.shared.engine.ruleset.StepResult
import ir.braranix.app.shared.engine.start
import ir.braranix.app.shared.engine.state.GameState
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue

class DotsAndBoxesRuleSetTest {
    private val rules = DotsAndBoxesRuleSet()
    /**
     * Wraps an edge id as a PLACE option.
     */
    private fun place(edge: String) = Command.ChooseOption(DotsAndBoxesRuleSet.PLACE, edge)

    @Test
    fun `a drawn edge passes the turn, closing a box keeps it, a drawn edge is refused`() {
        var s = rules.start("a", "b")
        // 36 boxes form a 6 × 6 grid. That grid has 7 × 6 = 42 horizontal edges and 6 × 7 = 42
        // vertical edges, which gives 84 legal commands at the start.
        assertEquals(84, rules.legalCommands(s, "a").size)
        s = rules.ok(s, "a", place("h0_0")).newState
        assertEquals("b", s.turn.currentPlayerId)
        assertIs<StepError.IllegalCommand>(rules.refused(s, "b", place("h0_0")))
        // An edge that is already drawn is refused as IllegalCommand, and an id that names no edge
        // at all is refused as InvalidChoice.
        assertIs<StepError.InvalidChoice>(rules.refused(s, "b", place("x9_9")))
        // None of these edges closes a box, so the turn alternates. Afterwards box (0,0) has three
        // sides, h0_0, v0_0 and v0_1, and it is a's turn. The edge h5_5 is far from that box.
        s = listOf("b" to "v0_0", "a" to "h5_5", "b" to "v0_1").fold(s) { st, (p, e) -> rules.ok(st, p, place(e)).newState }
        // The bot closes box (0,0) with its last side and keeps the turn.
        val closing = DotsAndBoxesBotStrategy.choose(s, "a")
        assertEquals(place("h1_0"), closing)
        s = rules.ok(s, "a", closing!!).newState
        // boxOwners maps the (row, column) of each box to its owner's id.
        assertEquals(mapOf((0 to 0) to "a"), DotsAndBoxesLogic.boxOwners(s))
        assertEquals("a", s.turn.currentPlayerId)
    }

    @Test
    fun `the bot gives no box away while a safe edge is left`() {
        // Box (0,0) has its left and right sides; its top, the first free edge, would be the third.
        val s = rules.ok(rules.start("a", "b"), "a", place("v0_0")).newState
        // After these two moves, box (0,0) has two sides and it is a's turn. Drawing h0_0 or h1_0
        // would make a third side and let "b" close the box.
        val afterTwo = rules.ok(s, "b", place("v0_1")).newState
        val pick = (DotsAndBoxesBotStrategy.choose(afterTwo, "a") as Command.ChooseOption).optionId
        assertTrue(pick !in listOf("h0_0", "h1_0"))
    }

    @Test
    fun `a game played out by bots ends with every box owned and ranks by boxes`() {
        val end: GameState = rules.playOut(rules.start("a", "b"), SeededRng(3)) { s, p -> DotsAndBoxesBotStrategy.choose(s, p)!! }
        val (first, second) = rules.ranking(end)
        // 36 boxes in all, so every box on the 6 × 6 board has an owner.
        assertEquals(36, DotsAndBoxesLogic.count(end, first) + DotsAndBoxesLogic.count(end, second))
        assertTrue(DotsAndBoxesLogic.count(end, first) >= DotsAndBoxesLogic.count(end, second))
    }

    @Test
    fun `the player who stays ranks first and it is no draw, also when the leaver was ahead`() {
        val start = rules.start("a", "b")
        // Uses the first test's moves, but "a" draws h0_0 first, so a's fifth move, h1_0, closes
        // box (0,0). That puts "a" ahead 1–0 when it leaves.
        val aheadA = listOf("a" to "h0_0", "b" to "v0_0", "a" to "h5_5", "b" to "v0_1", "a" to "h1_0")
            .fold(start) { st, (p, e) -> rules.ok(st, p, place(e)).newState }
        for (s in listOf(start, aheadA)) {
            val left = assertIs<StepResult.Success>(rules.removePlayer(s, "a")).newState
            assertEquals(listOf("b", "a"), rules.ranking(left))
            assertFalse(rules.isDraw(left))
        }
    }
}
