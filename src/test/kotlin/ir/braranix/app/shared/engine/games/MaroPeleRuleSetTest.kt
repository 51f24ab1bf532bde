/*
 * Checks two MaroPeleRuleSet rules through the shared test helpers: a roll that lands on a ladder,
 * and a roll that ends the game. Each test builds a start state with start and then feeds it
 * commands. ok returns the step when the command succeeds, and refused returns the StepError when
 * it fails. FixedRng pins the die value, so each test knows which square the roll reaches.
 */
package ir.braranix.app.shared.engine.games

import ir.braranix.app.shared.engine.FixedRng
import ir.braranix.app.shared.engine.event.GameEvent
import ir.braranix.app.shared.engine.games.maropele.MaroPeleRuleSet
import ir.braranix.app.shared.engine.ok
import ir.braranix.app.shared.engine.refused
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.StepError
import ir.braranix.app.shared.engine.start
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

class MaroPeleRuleSetTest {
    private val rules = MaroPeleRuleSet()

    @Test
    fun `a roll onto a ladder climbs it and passes the turn, a roll out of turn is refused`() {
        // Every piece starts on n1, and player a moves first.
        val s = rules.start("a", "b")
        assertTrue(s.pieces.all { it.nodeId == "n1" })
        assertIs<StepError.NotPlayersTurn>(rules.refused(s, "b", Command.Roll))
        // Selecting a piece is not offered in this game, so the command is refused even on a's own
        // turn.
        assertIs<StepError.IllegalCommand>(rules.refused(s, "a", Command.SelectPiece("piece-a")))
        // From n1 this fixed roll lands on a square that the test expects to lead up to n23.
        val after = rules.ok(s, "a", Command.Roll, FixedRng(1)).newState
        assertEquals("n23", after.pieces.first { it.ownerId == "a" }.nodeId)
        assertEquals("b", after.turn.currentPlayerId)
    }

    @Test
    fun `reaching the last square ends the game with the finisher first`() {
        val start = rules.start("a", "b")
        // Only a's piece is moved to n96; b's piece stays on n1.
        val s = start.copy(pieces = start.pieces.map { if (it.ownerId == "a") it.copy(nodeId = "n96") else it })
        val step = rules.ok(s, "a", Command.Roll, FixedRng(4))
        assertTrue(rules.isFinished(step.newState))
        // The ranking puts the finisher first and then lists the player still on the board.
        assertEquals(listOf("a", "b"), rules.ranking(step.newState))
        assertEquals(GameEvent.GameFinished(listOf("a", "b")), step.events.last())
    }
}
