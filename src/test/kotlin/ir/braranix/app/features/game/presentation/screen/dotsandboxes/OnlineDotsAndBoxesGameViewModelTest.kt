/*
 * Plays the online dots-and-boxes view model as u-a against TestRealtime. An edge drawn before the
 * first snapshot, on Sara's turn, already drawn, or after the game ends never goes out. A legal
 * edge on the own turn is sent as a ChooseOption with the PLACE option. Server snapshots drive the
 * state, the last edge shown, and the finished flag.
 */
package ir.braranix.app.features.game.presentation.screen.dotsandboxes

import ir.braranix.app.features.game.TestRealtime
import ir.braranix.app.features.game.player
import ir.braranix.app.features.game.until
import ir.braranix.app.shared.engine.games.dotsandboxes.DotsAndBoxesBotStrategy
import ir.braranix.app.shared.engine.games.dotsandboxes.DotsAndBoxesLogic
import ir.braranix.app.shared.engine.games.dotsandboxes.DotsAndBoxesRuleSet
import ir.braranix.app.shared.engine.ok
import ir.braranix.app.shared.engine.playOut
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.start
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain

class OnlineDotsAndBoxesGameViewModelTest {
    private val dispatcher = StandardTestDispatcher()

    @BeforeTest fun setUp() = Dispatchers.setMain(dispatcher)
    @AfterTest fun tearDown() = Dispatchers.resetMain()

    @Test
    fun `an edge goes out as the place choice on the own turn only, the last edge shows, a finished snapshot ends it`() = runTest(dispatcher) {
        val rt = TestRealtime(listOf(player(0, "u-a", "Ali"), player(1, "u-b", "Sara")))
        val vm = OnlineDotsAndBoxesGameViewModel(rt.roomId, "u-a", rt.players, rt.client)
        // The first two edges from the logic's edge list.
        val (first, second) = DotsAndBoxesLogic.allEdges
        // Dropped: nothing is sent before the first snapshot.
        vm.draw(first)
        until(stepMs = 100) { rt.ready() }
        val rules = DotsAndBoxesRuleSet()
        val start = rules.start("u-a", "u-b")
        rt.snapshot(start, 1, "u-a")
        until { vm.uiState.value.connected }

        vm.draw(first)
        until { rt.commands().isNotEmpty() }
        // An edge travels as a ChooseOption with PLACE as its option id and the edge as the chosen
        // option.
        val place = Command.ChooseOption(DotsAndBoxesRuleSet.PLACE, first)
        assertEquals(listOf(rt.roomId to place), rt.commands())

        val drawn = rules.ok(start, "u-a", place)
        rt.events(1, drawn.events)
        rt.snapshot(drawn.newState, 1L + drawn.events.size, "u-a")
        // Waits until the whole game state equals the rule set's result.
        until { vm.uiState.value.gameState == drawn.newState }
        assertEquals(first, vm.uiState.value.lastEdge)
        // Refused because the turn is Sara's; the count of 2 below includes only the third edge.
        vm.draw(second) // Sara's turn
        val answered = rules.ok(drawn.newState, "u-b", Command.ChooseOption(DotsAndBoxesRuleSet.PLACE, second))
        // A snapshot alone, without events, moves the view to the state after Sara's edge.
        rt.snapshot(answered.newState, 3, "u-a")
        until { vm.uiState.value.gameState == answered.newState }
        // The repeat is refused, so the next edge is the only new command.
        vm.draw(first) // already drawn
        vm.draw(DotsAndBoxesLogic.allEdges[2])
        until { rt.commands().size == 2 }
        assertEquals(DotsAndBoxesLogic.allEdges[2], (rt.commands().last().second as Command.ChooseOption).optionId)

        // Both players pick their lines with the bot strategy until the game ends; !! requires a
        // choice on every turn.
        val end = rules.playOut(answered.newState, SeededRng(3)) { s, p -> DotsAndBoxesBotStrategy.choose(s, p)!! }
        rt.snapshot(end, 99, "u-a")
        until { vm.uiState.value.finished }
        // Once finished, drawing is ignored.
        vm.draw(DotsAndBoxesLogic.allEdges.last())
        // One 100 ms step runs whatever the draw queued before the count is checked.
        until(stepMs = 100) { true }
        assertEquals(2, rt.commands().size)

        vm.onDispose()
        rt.client.disconnect()
    }
}
