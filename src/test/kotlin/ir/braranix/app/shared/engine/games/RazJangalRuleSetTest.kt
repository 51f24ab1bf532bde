/*
 * Checks RazJangalRuleSet on a turn of two dice and on the castle gate decision. The atGate helper
 * builds a gate state by hand: it moves a's piece onto the gate node, sets the gate decision flag
 * and stores two found treasures in the state's custom JSON. It also derives the correct tree from
 * the treasure-map deck. Tests then send Roll, ChoosePath or the declareTreasure option and read
 * the turn, the piece positions, the ranking and whether the game is finished.
 */
package ir.braranix.app.shared.engine.games

import ir.braranix.app.shared.engine.FixedRng
import ir.braranix.app.shared.engine.games.razjangal.RazJangalBoard
import ir.braranix.app.shared.engine.games.razjangal.RazJangalRuleSet
import ir.braranix.app.shared.engine.games.razjangal.RazJangalRuleSet.Companion.CURRENT_TARGET_KEY
import ir.braranix.app.shared.engine.games.razjangal.RazJangalRuleSet.Companion.FOUND_KEY
import ir.braranix.app.shared.engine.games.razjangal.RazJangalRuleSet.Companion.GATE_DECISION_KEY
import ir.braranix.app.shared.engine.games.razjangal.RazJangalRuleSet.Companion.TREASURE_MAP_DECK_ID
import ir.braranix.app.shared.engine.ok
import ir.braranix.app.shared.engine.refused
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.StepError
import ir.braranix.app.shared.engine.ruleset.StepResult
import ir.braranix.app.shared.engine.start
import ir.braranix.app.shared.engine.state.GameState
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

class RazJangalRuleSetTest {
    private val rules = RazJangalRuleSet()
    /**
     * Builds a declaration that the target treasure lies under the given tree.
     */
    private fun declare(tree: String) = Command.ChooseOption("declareTreasure", tree)

    @Test
    fun `a roll offers one move per die, both moves pass the turn, a second roll is refused`() {
        // Setup uses the rng, and the next line shows that the same seed gives an equal state.
        val s = rules.start("a", "b", rng = SeededRng(4))
        assertEquals(s, rules.start("a", "b", rng = SeededRng(4)))
        // FixedRng(2, 5) gives the two dice values, and each die then offers its own move.
        val rolled = rules.ok(s, "a", Command.Roll, FixedRng(2, 5)).newState
        // Once the dice are rolled, a further roll is refused until both moves are used.
        assertIs<StepError.IllegalCommand>(rules.refused(rolled, "a", Command.Roll))
        assertTrue(rules.legalCommands(rolled, "a").all { it.command is Command.ChoosePath })
        // Using the first die's move leaves the turn with a.
        val once = rules.ok(rolled, "a", Command.ChoosePath(0)).newState
        assertEquals("a", once.turn.currentPlayerId)
        // Using the second die's move passes the turn to b.
        val twice = rules.ok(once, "a", Command.ChoosePath(0)).newState
        assertEquals("b", twice.turn.currentPlayerId)
    }

    /** Player a at the castle gate with two treasures found, asked to name the target's tree. */
    private fun atGate(): Pair<GameState, String> {
        // Map card ids have the form tree:treasure, so the helper finds the card that ends with
        // the current target and keeps the part before the colon as the correct tree.
        val s = rules.start("a", "b")
        // getValue throws if setup did not store a current target.
        val target = s.custom.getValue(CURRENT_TARGET_KEY).jsonPrimitive.content
        val tree = s.decks.getValue(TREASURE_MAP_DECK_ID).cardIds.first { it.endsWith(":$target") }.substringBefore(":")
        val found = JsonArray(listOf("x", "y").map { JsonPrimitive("treasure-$it") })
        return s.copy(
            pieces = s.pieces.map { if (it.ownerId == "a") it.copy(nodeId = RazJangalBoard.CASTLE_GATE_NODE) else it },
            custom = JsonObject(s.custom + (GATE_DECISION_KEY to JsonPrimitive(true)) +
                (FOUND_KEY to JsonObject(mapOf("a" to found)))),
        ) to tree
    }

    @Test
    fun `at the gate a wrong tree sends the piece home and the right third treasure wins`() {
        val (s, tree) = atGate()
        // While a gate decision is pending, rolling is refused.
        assertIs<StepError.IllegalCommand>(rules.refused(s, "a", Command.Roll))
        // Any tree other than the correct one counts as a wrong guess.
        val wrong = rules.ok(s, "a", declare(RazJangalBoard.treeNodes.first { it != tree })).newState
        assertEquals(RazJangalBoard.START_NODE, wrong.pieces.first { it.ownerId == "a" }.nodeId)
        assertEquals("b", wrong.turn.currentPlayerId)
        // States are values, so the right guess is tried on the same gate state s, not on the
        // state after the wrong guess.
        val right = rules.ok(s, "a", declare(tree)).newState
        assertTrue(rules.isFinished(right))
        // Only the winner is ranked here.
        assertEquals(listOf("a"), rules.ranking(right))
    }

    @Test
    fun `a player who leaves at the gate hands the next one a turn that starts with a roll`() {
        val s = rules.start("a", "b", "c")
        // Only the gate flag is set; a's piece is not moved.
        val atGate = s.copy(custom = JsonObject(s.custom + (GATE_DECISION_KEY to JsonPrimitive(true))))
        // Removing a passes the turn to b, and b's only legal command is Roll, so a's pending gate
        // decision does not carry over to b.
        val left = assertIs<StepResult.Success>(rules.removePlayer(atGate, "a")).newState
        assertEquals("b", left.turn.currentPlayerId)
        assertEquals(listOf<Command>(Command.Roll), rules.legalCommands(left, "b").map { it.command })
    }
}
