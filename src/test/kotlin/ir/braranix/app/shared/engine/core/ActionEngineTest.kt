package ir.braranix.app.shared.engine.core

import ir.braranix.app.shared.engine.action.ActionDef
import ir.braranix.app.shared.engine.games.maropele.MaroPeleBoard
import ir.braranix.app.shared.engine.games.maropele.MaroPeleRuleSet
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.ruleset.StepError
import ir.braranix.app.shared.engine.ruleset.StepResult
import kotlinx.serialization.json.JsonObject
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

class ActionEngineTest {
    private val rules = MaroPeleRuleSet()
    private val rng = SeededRng(1)
    private val state = rules.setup(listOf("a", "b"), 1, JsonObject(emptyMap()), rng)

    private fun run(count: Int) = ActionEngine.run(
        state, List(count) { ActionDef.ChangeCounter("a", "coins", 1) },
        MaroPeleBoard.logic, MaroPeleBoard.graph, rules, rng,
    )

    @Test
    fun `a chain runs up to the depth limit and fails past it`() {
        val full = assertIs<StepResult.Success>(run(ActionEngine.MAX_CHAIN_DEPTH))
        assertEquals(ActionEngine.MAX_CHAIN_DEPTH, full.newState.counters["a"]?.get("coins"))
        val over = assertIs<StepResult.Failure>(run(ActionEngine.MAX_CHAIN_DEPTH + 1))
        assertEquals(StepError.MaxChainDepthExceeded(ActionEngine.MAX_CHAIN_DEPTH), over.error)
    }
}
