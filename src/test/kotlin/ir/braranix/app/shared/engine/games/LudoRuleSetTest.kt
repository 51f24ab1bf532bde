/*
 * Tests LudoRuleSet on boards with 4 and 6 arms. FixedRng sets the die results, and the tests read
 * piece positions through LudoBoard's nodeAt and yardNode. The cases are bringing a piece out on a
 * six, moving an only piece and passing the turn, refusing commands in the wrong phase or out of
 * turn, sending home a piece that is landed on, and a game played out by the greedy bot.
 */
package ir.braranix.app.shared.engine.games

import ir.braranix.app.shared.engine.FixedRng
import ir.braranix.app.shared.engine.games.ludo.GreedyLudoBotStrategy
import ir.braranix.app.shared.engine.games.ludo.LudoBoard
import ir.braranix.app.shared.engine.games.ludo.LudoRuleSet
import ir.braranix.app.shared.engine.ok
import ir.braranix.app.shared.engine.playOut
import ir.braranix.app.shared.engine.refused
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.StepError
import ir.braranix.app.shared.engine.start
import ir.braranix.app.shared.engine.state.Awaiting
import ir.braranix.app.shared.engine.state.PlayerStatus
import org.junit.jupiter.params.ParameterizedTest
import org.junit.jupiter.params.provider.ValueSource
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

class LudoRuleSetTest {

    @ParameterizedTest
    @ValueSource(ints = [4, 6])
    fun `a six brings a piece out and grants a roll, a piece choice is refused while a roll is due`(arms: Int) {
        // LudoRuleSet and LudoBoard must get the same arm count, so positions are checked on the
        // same board the rules use.
        val rules = LudoRuleSet(arms)
        val board = LudoBoard.of(arms)
        var s = rules.start("a", "b", "c")
        // 3 players × 4 pieces gives 12 pieces on both the 4-arm and the 6-arm board.
        assertEquals(12, s.pieces.size)
        // Selecting a piece before the roll is IllegalCommand, and "b" rolling on a's turn is
        // NotPlayersTurn.
        assertIs<StepError.IllegalCommand>(rules.refused(s, "a", Command.SelectPiece(LudoRuleSet.pieceId("a", 0))))
        assertIs<StepError.NotPlayersTurn>(rules.refused(s, "b", Command.Roll))
        // A 6 puts a's piece 0 on the node at step 0 of a's seat, and awaiting becomes another
        // Roll for "a".
        s = rules.ok(s, "a", Command.Roll, FixedRng(6)).newState
        val piece = s.pieces.first { it.id == LudoRuleSet.pieceId("a", 0) }
        assertEquals(board.nodeAt(s.players.first { it.id == "a" }.seat, 0), piece.nodeId)
        assertEquals(Awaiting.Roll("a"), s.awaiting)
        // A 3 with the one piece out moves it on and passes the turn.
        s = rules.ok(s, "a", Command.Roll, FixedRng(3)).newState
        assertEquals("b", s.turn.currentPlayerId)
    }

    @Test
    fun `landing on an enemy sends it home`() {
        val rules = LudoRuleSet(4)
        val board = LudoBoard.of(4)
        val start = rules.start("a", "b")
        val seatA = 0
        val target = board.nodeAt(seatA, 5)
        // Places a's piece 0 at step 2 and b's piece 0 at step 5 of a's track. A roll of 3 then
        // takes a's only piece out from 2 to 5, onto b's piece, without any SelectPiece.
        val s = start.copy(pieces = start.pieces.map {
            when (it.id) {
                LudoRuleSet.pieceId("a", 0) -> it.copy(nodeId = board.nodeAt(seatA, 2))
                LudoRuleSet.pieceId("b", 0) -> it.copy(nodeId = target)
                else -> it
            }
        })
        val after = rules.ok(s, "a", Command.Roll, FixedRng(3)).newState
        assertEquals(target, after.pieces.first { it.id == LudoRuleSet.pieceId("a", 0) }.nodeId)
        // b's piece returns to yardNode(2, 0), so "b" sits at seat 2 in this two-player game on
        // four arms.
        assertEquals(board.yardNode(2, 0), after.pieces.first { it.id == LudoRuleSet.pieceId("b", 0) }.nodeId)
    }

    @ParameterizedTest
    @ValueSource(ints = [4, 6])
    fun `bots play a game to its end with legal moves and the finisher ranks first`(arms: Int) {
        val rules = LudoRuleSet(arms)
        val rng = SeededRng(11)
        // The greedy bot picks from the legal commands it is given, and each pick is asserted to
        // be one of them before it is played.
        val end = rules.playOut(rules.start("a", "b"), rng) { s, p ->
            val legal = rules.legalCommands(s, p)
            GreedyLudoBotStrategy.choose(s, p, legal, rules, LudoBoard.of(arms), rng)
                .also { cmd -> assertTrue(legal.any { it.command == cmd }) }
        }
        val winner = rules.ranking(end).first()
        assertEquals(PlayerStatus.Finished(1), end.players.first { it.id == winner }.status)
        // sortedBy is stable and puts false before true, so the list becomes the winner and then
        // the other player. For example, if "b" wins, it gives ["b", "a"].
        assertEquals(listOf("a", "b").sortedBy { it != winner }, rules.ranking(end))
    }
}
