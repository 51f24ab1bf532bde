/*
 * Calls ActionEngine.run directly with hand-built ActionDef lists, on a MaroPele setup state for
 * players "a" and "b", against MaroPeleBoard's logic and graph. The tests check three rules: how
 * many actions one run may chain, the order in which a choice's continuation is queued, and that
 * item ids stay unique after an item is taken.
 */
package ir.braranix.app.shared.engine.core

import ir.braranix.app.shared.engine.action.ActionDef
import ir.braranix.app.shared.engine.event.Visibility
import ir.braranix.app.shared.engine.games.maropele.MaroPeleBoard
import ir.braranix.app.shared.engine.games.maropele.MaroPeleRuleSet
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.ruleset.StepError
import ir.braranix.app.shared.engine.ruleset.StepResult
import ir.braranix.app.shared.engine.state.Awaiting
import kotlinx.serialization.json.JsonObject
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

class ActionEngineTest {
    private val rules = MaroPeleRuleSet()
    private val rng = SeededRng(1)
    private val state = rules.setup(listOf("a", "b"), 1, JsonObject(emptyMap()), rng)

    /**
     * Builds count ChangeCounter actions that each add 1 to a's "coins", so if all of them run,
     * coins ends equal to count.
     */
    private fun run(count: Int) = run(List(count) { ActionDef.ChangeCounter("a", "coins", 1) })

    /**
     * Each run starts from the same setup state. The seeded rng is shared, so its sequence moves
     * on across the runs within a test.
     */
    private fun run(actions: List<ActionDef>) =
        ActionEngine.run(state, actions, MaroPeleBoard.logic, MaroPeleBoard.graph, rules, rng)

    @Test
    fun `a chain runs up to the depth limit and fails past it`() {
        // Exactly MAX_CHAIN_DEPTH actions succeed, and coins equals that number, so every action
        // ran. One more action fails with MaxChainDepthExceeded carrying the limit. For example,
        // with a limit of N, run(N) passes and run(N + 1) fails.
        val full = assertIs<StepResult.Success>(run(ActionEngine.MAX_CHAIN_DEPTH))
        assertEquals(ActionEngine.MAX_CHAIN_DEPTH, full.newState.counters["a"]?.get("coins"))
        val over = assertIs<StepResult.Failure>(run(ActionEngine.MAX_CHAIN_DEPTH + 1))
        assertEquals(StepError.MaxChainDepthExceeded(ActionEngine.MAX_CHAIN_DEPTH), over.error)
    }

    @Test
    fun `a choice keeps its own continuation ahead of the actions after it`() {
        val follow = ActionDef.ChangeCounter("a", "coins", 1)
        val sibling = ActionDef.ChangeCounter("b", "coins", 1)
        val result = assertIs<StepResult.Success>(
            run(listOf(ActionDef.RequestChoice("a", "pick", listOf("x", "y"), listOf(follow)), sibling)),
        )
        // The run stops at RequestChoice. pendingActions holds the choice's own follow-up first
        // and then the sibling that came after the choice in the list, so the follow-up runs
        // before the sibling once the choice is answered.
        assertEquals(listOf(follow, sibling), assertIs<Awaiting.Choice>(result.newState.awaiting).pendingActions)
    }

    @Test
    fun `an item given after one was taken gets an id no held item has`() {
        // The sequence leaves "a" with two items: the first shield and the shield given after the
        // sword was taken. The test checks only that the two ids differ, not what their values
        // are.
        val result = assertIs<StepResult.Success>(run(listOf(
            ActionDef.GiveItem("a", "sword", Visibility.Public),
            ActionDef.GiveItem("a", "shield", Visibility.Public),
            ActionDef.TakeItem("a", "sword"),
            ActionDef.GiveItem("a", "shield", Visibility.Public),
        )))
        val ids = result.newState.inventory.getValue("a").map { it.id }
        assertEquals(2, ids.size)
        assertEquals(ids.distinct(), ids)
    }
}
