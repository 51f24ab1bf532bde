/*
 * Drives the online board view model through a scripted realtime room, where the rule set on the
 * test side makes the real moves. No command is offered until the first snapshot arrives; after
 * it, the roll is offered, sent once, and its two dice shown once the events come back. The next
 * snapshot ends the send and animation, so the path choices become the legal commands and one of
 * them goes out as the second command. The view model holds the state as seen by its own player,
 * so every comparison projects the server state for that player.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import ir.braranix.app.features.game.TestRealtime
import ir.braranix.app.features.game.player
import ir.braranix.app.features.game.until
import ir.braranix.app.shared.engine.FixedRng
import ir.braranix.app.shared.engine.event.projectFor
import ir.braranix.app.shared.engine.games.razjangal.RazJangalRuleSet
import ir.braranix.app.shared.engine.ok
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.start
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain

class RazJangalGameViewModelTest {
    private val dispatcher = StandardTestDispatcher()

    @BeforeTest fun setUp() = Dispatchers.setMain(dispatcher)
    @AfterTest fun tearDown() = Dispatchers.resetMain()

    @Test
    fun `the roll is offered from the snapshot, sent once, its dice shown, and the paths offered after the next snapshot`() = runTest(dispatcher) {
        val rt = TestRealtime(listOf(player(0, "u-a", "Ali"), player(1, "u-b", "Sara")))
        val vm = RazJangalGameViewModel(rt.roomId, "u-a", rt.players, rt.client)
        until(stepMs = 100) { rt.ready() }
        // With no snapshot yet there is no state, so nothing is legal.
        assertTrue(vm.legalCommands().isEmpty())
        val rules = RazJangalRuleSet()
        // The seeded generator makes the dealt start the same on every run.
        val start = rules.start("u-a", "u-b", rng = SeededRng(4))
        rt.snapshot(start, 1, "u-a")
        until { vm.uiState.value.gameState != null }
        // The view model keeps the state as seen by this player, not the server's full state.
        assertEquals(start.projectFor("u-a"), vm.uiState.value.gameState)
        assertEquals(listOf<Command>(Command.Roll), vm.legalCommands().map { it.command })

        vm.onCommand(Command.Roll)
        vm.onCommand(Command.Roll) // still waiting for the server
        until { rt.commands().isNotEmpty() }
        assertEquals(listOf(rt.roomId to Command.Roll), rt.commands())

        // Fixed dice of 2 and 5 give the pair checked below.
        val rolled = rules.ok(start, "u-a", Command.Roll, FixedRng(2, 5))
        rt.events(1, rolled.events)
        until(stepMs = 100) { vm.uiState.value.diceRollId == 1 }
        assertEquals(2 to 5, vm.uiState.value.diceValues)
        // The snapshot's seq follows the last event of the batch that started at 1.
        rt.snapshot(rolled.newState, 1L + rolled.events.size, "u-a")
        until(stepMs = 100) { vm.uiState.value.gameState == rolled.newState.projectFor("u-a") }
        // Both flags must be clear before a tap is accepted.
        assertTrue(!vm.uiState.value.isSending && !vm.uiState.value.isAnimating)
        assertTrue(vm.legalCommands().isNotEmpty())
        assertTrue(vm.legalCommands().all { it.command is Command.ChoosePath })
        vm.onCommand(Command.ChoosePath(0))
        // A second command in the list shows the path choice went out after the roll.
        until { rt.commands().size == 2 }

        vm.onDispose()
        rt.client.disconnect()
    }
}
