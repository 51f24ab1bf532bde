/*
 * Tests BasketballRuleSet through the shared helpers start, ok, refused and playOut. swish is a
 * SHOOT option that the rule set scores as a made three. The tests cover scoring and keeping the
 * turn, the shooter changing every five shots and when the game ends, and the ranking when a
 * player leaves.
 */
package ir.braranix.app.shared.engine.games

import ir.braranix.app.shared.engine.games.basketball.BasketballRuleSet
import ir.braranix.app.shared.engine.ok
import ir.braranix.app.shared.engine.playOut
import ir.braranix.app.shared.engine.refused
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.StepError
import ir.braranix.app.shared.engine.ruleset.StepResult
import ir.braranix.app.shared.engine.start
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs

class BasketballRuleSetTest {
    private val rules = BasketballRuleSet()
    /**
     * The test passes this option string as it stands and relies only on its result: it scores 3
     * and the shooter keeps the turn.
     */
    private val swish = Command.ChooseOption(BasketballRuleSet.SHOOT, "0,7963,5903")

    @Test
    fun `a clean shot scores three, a malformed shot is refused`() {
        val s = rules.start("a", "b")
        assertIs<StepError.InvalidChoice>(rules.refused(s, "a", Command.ChooseOption(BasketballRuleSet.SHOOT, "0,-1,1")))
        val after = rules.ok(s, "a", swish).newState
        assertEquals(3, rules.scoreOf(after, "a"))
        // The shooter keeps the turn after a make. The next test shows that the turn changes by
        // the number of shots taken.
        assertEquals("a", after.turn.currentPlayerId)
    }

    @Test
    fun `the shooter changes every five shots and the game ends after fifteen each`() {
        val rng = SeededRng(2)
        var shots = 0
        // The shots++ / 5 % 2 expression expects shots 0–4 from "a", 5–9 from "b", 10–14 from "a",
        // and so on. "b" always swishes, while "a" plays the idle command.
        val end = rules.playOut(rules.start("a", "b"), rng) { s, p ->
            assertEquals(if (shots++ / 5 % 2 == 0) "a" else "b", p)
            if (p == "b") swish else rules.idleCommand(s, p, rng)!!
        }
        // 30 shots means 15 per player. "b" made all 15, so it scores 15 × 3 = 45 and ranks first.
        assertEquals(30, shots)
        assertEquals(listOf("b", "a"), rules.ranking(end))
        assertEquals(45, rules.scoreOf(end, "b"))
    }

    @Test
    fun `the player who stays ranks first and it is no draw, also when the leaver was ahead`() {
        val start = rules.start("a", "b")
        // The loop runs once at the start and once after "a" has scored 3 and leads. In both cases
        // "a" leaves, "b" ranks first and the game is not a draw.
        for (s in listOf(start, rules.ok(start, "a", swish).newState)) {
            val left = assertIs<StepResult.Success>(rules.removePlayer(s, "a")).newState
            assertEquals(listOf("b", "a"), rules.ranking(left))
            assertFalse(rules.isDraw(left))
        }
    }
}
