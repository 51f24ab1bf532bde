/*
 * Checks OthelloRuleSet on three things: the placement rules from the opening position, a full
 * game played by OthelloBotStrategy on both sides, and the choice made for an idle player. A
 * placement is sent as a ChooseOption with choice id "place" and the cell as a comma-joined pair.
 * OthelloLogic.count reads the disc totals from a state.
 */
package ir.braranix.app.shared.engine.games

import ir.braranix.app.shared.engine.games.othello.OthelloBotStrategy
import ir.braranix.app.shared.engine.games.othello.OthelloLogic
import ir.braranix.app.shared.engine.games.othello.OthelloRuleSet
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

class OthelloRuleSetTest {
    private val rules = OthelloRuleSet()

    @Test
    fun `a placement flips what it encloses and a cell that flips nothing is refused`() {
        // The opening position has four discs, two for each player, and a has four placements that
        // enclose a disc.
        val s = rules.start("a", "b")
        assertEquals(4, s.pieces.size)
        assertEquals(4, rules.legalCommands(s, "a").size)
        // At the start a corner encloses nothing, so this placement is refused as illegal.
        assertIs<StepError.IllegalCommand>(rules.refused(s, "a", Command.ChooseOption("place", "0,0")))
        // b is refused for turn order alone, whatever the cell.
        assertIs<StepError.NotPlayersTurn>(rules.refused(s, "b", Command.ChooseOption("place", "2,4")))
        // a places one disc and flips one of b's discs: a goes from 2 to 2 + 1 + 1 = 4, and b goes
        // from 2 to 1.
        val after = rules.ok(s, "a", Command.ChooseOption("place", "2,3")).newState
        assertEquals(4, OthelloLogic.count(after, "a"))
        assertEquals(1, OthelloLogic.count(after, "b"))
        assertEquals("b", after.turn.currentPlayerId)
    }

    @Test
    fun `bots play a whole game with legal moves and the ranking follows the discs`() {
        // playOut asks the lambda for each move until the game ends. The !! fails the test if the
        // bot finds no move, and the also block checks that each move the bot picks is among the
        // current legal commands.
        val end = rules.playOut(rules.start("a", "b"), SeededRng(1)) { s, p ->
            OthelloBotStrategy.choose(s, p)!!.also { cmd -> assertTrue(rules.legalCommands(s, p).any { it.command == cmd }) }
        }
        val ranking = rules.ranking(end)
        // The winner holds at least as many discs as the runner-up, so a draw still passes.
        assertTrue(OthelloLogic.count(end, ranking[0]) >= OthelloLogic.count(end, ranking[1]))
        // The game ends only when the player whose turn it is has no legal placement left.
        assertTrue(rules.legalCommands(end, end.turn.currentPlayerId).isEmpty())
    }

    @Test
    fun `an idle player's placement follows the seeded rng`() {
        val s = rules.start("a", "b")
        // Each call gets a fresh SeededRng(7), so one distinct result shows that the pick depends
        // only on the state and the seed.
        val picks = List(8) { rules.idleCommand(s, "a", SeededRng(7)) }
        assertEquals(1, picks.distinct().size)
        assertTrue(rules.legalCommands(s, "a").any { it.command == picks[0] })
    }
}
