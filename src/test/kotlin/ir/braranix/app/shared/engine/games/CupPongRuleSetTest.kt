/*
 * Tests CupPongRuleSet: that a throw encoded by CupPongCodec hits, misses or is refused, that a
 * hit keeps the turn and a miss passes it, and that a game of idle throws ends in a valid ranking.
 */
package ir.braranix.app.shared.engine.games

import ir.braranix.app.shared.engine.games.cuppong.CupPongCodec
import ir.braranix.app.shared.engine.games.cuppong.CupPongRuleSet
import ir.braranix.app.shared.engine.ok
import ir.braranix.app.shared.engine.playOut
import ir.braranix.app.shared.engine.refused
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.StepError
import ir.braranix.app.shared.engine.start
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

class CupPongRuleSetTest {
    private val rules = CupPongRuleSet()

    @Test
    fun `a hit removes an opponent cup and shoots again, a miss passes, a bad throw is refused`() {
        val s = rules.start("a", "b")
        // 20 pieces in all. Player "b" has 10 cups, since the hit below leaves 9, so "a" has the
        // other 10.
        assertEquals(20, s.pieces.size)
        // encode(100, 0) is refused as InvalidChoice, while Roll is not a Cup Pong command at all
        // and gives IllegalCommand.
        assertIs<StepError.InvalidChoice>(rules.refused(s, "a", CupPongCodec.encode(100, 0)))
        assertIs<StepError.IllegalCommand>(rules.refused(s, "a", Command.Roll))
        // encode(300, 0) hits one of b's cups, which drops it from 10 to 9, and "a" throws again.
        val hit = rules.ok(s, "a", CupPongCodec.encode(300, 0)).newState
        assertEquals(9, hit.pieces.count { it.ownerId == "b" })
        assertEquals("a", hit.turn.currentPlayerId)
        // This throw misses, so the turn passes to "b". throwsOf counts both of a's throws, the
        // hit and the miss, giving 2.
        val miss = rules.ok(hit, "a", CupPongCodec.encode(1000, 1000)).newState
        assertEquals("b", miss.turn.currentPlayerId)
        assertEquals(2, CupPongRuleSet.throwsOf(miss, "a"))
    }

    @Test
    fun `idle throws play a game to its end and the one with more hits ranks first`() {
        val rng = SeededRng(5)
        // Plays idle throws until the game is finished. The end has to be either a player with no
        // cups left or both players at 15 throws or more.
        val end = rules.playOut(rules.start("a", "b"), rng) { s, p -> rules.idleCommand(s, p, rng)!! }
        val (first, second) = rules.ranking(end)
        assertTrue(CupPongRuleSet.hitsOf(end, first) >= CupPongRuleSet.hitsOf(end, second))
        assertTrue(end.players.any { p -> end.pieces.none { it.ownerId == p.id } } ||
            end.players.all { CupPongRuleSet.throwsOf(end, it.id) >= 15 })
    }
}
