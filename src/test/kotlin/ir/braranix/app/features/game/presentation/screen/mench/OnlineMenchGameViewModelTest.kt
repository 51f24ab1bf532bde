/*
 * Drives the online four-arm board view model through a scripted realtime room, with the rule set
 * on the test side making the real moves. It checks the gating order: nothing is sent or shown
 * before the first snapshot, events that arrive before it are dropped, and a roll is sent once and
 * locks the board until the server answers. Event batches are played by seq, and a batch whose seq
 * was already applied is not played again. The closing snapshot then replaces the state and
 * unlocks the board.
 */
package ir.braranix.app.features.game.presentation.screen.mench

import ir.braranix.app.features.game.TestRealtime
import ir.braranix.app.features.game.player
import ir.braranix.app.features.game.until
import ir.braranix.app.shared.engine.FixedRng
import ir.braranix.app.shared.engine.event.GameEvent
import ir.braranix.app.shared.engine.games.ludo.LudoRuleSet
import ir.braranix.app.shared.engine.ok
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.start
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain

class OnlineMenchGameViewModelTest {
    private val dispatcher = StandardTestDispatcher()

    @BeforeTest fun setUp() = Dispatchers.setMain(dispatcher)
    @AfterTest fun tearDown() = Dispatchers.resetMain()

    @Test
    fun `waits for the snapshot, sends a roll once, plays the events in seq order once and resyncs from the next snapshot`() = runTest(dispatcher) {
        // The players are passed out of seat order to check that the view model orders its ids by
        // seat.
        val rt = TestRealtime(listOf(player(1, "u-b", "Sara"), player(0, "u-a", "Ali")))
        val vm = OnlineMenchGameViewModel(4, rt.roomId, "u-a", rt.players, rt.client)
        assertEquals(listOf("u-a", "u-b"), vm.playerIds)
        assertEquals("Sara", vm.nameOf("u-b"))
        // A roll before the room is ready or before any snapshot must not be sent; the empty
        // command list checked below confirms it.
        vm.roll()
        until(stepMs = 100) { rt.ready() }
        assertFalse(vm.uiState.value.connected)

        val rules = LudoRuleSet(4)
        val start = rules.start("u-a", "u-b")
        rt.events(1, listOf(GameEvent.DiceRolled("u-a", listOf(3)))) // before any snapshot: dropped
        rt.snapshot(start, 1, "u-a")
        until { vm.uiState.value.connected }
        assertEquals(start, vm.uiState.value.gameState)
        assertEquals(0, vm.uiState.value.diceRollId)
        assertTrue(rt.commands().isEmpty(), "nothing was sent before the snapshot")

        vm.roll()
        vm.roll() // the board locks until the server answers
        until { rt.commands().isNotEmpty() }
        assertEquals(listOf(rt.roomId to Command.Roll), rt.commands())
        // The board stays busy after sending until the server's events and snapshot come back.
        assertTrue(vm.uiState.value.isBusy)

        val rolled = rules.ok(start, "u-a", Command.Roll, FixedRng(5))
        // Reuses seq 1: the early batch was dropped, so this one is the first the view model
        // applies.
        rt.events(1, rolled.events)
        until(stepMs = 100) { vm.uiState.value.diceRollId == 1 }
        assertEquals(5, vm.uiState.value.diceValue)
        // Sending the same seq again must not roll the dice a second time, as diceRollId staying 1
        // below shows.
        rt.events(1, rolled.events) // a repeat of the applied batch
        // The snapshot's seq sits just past the last event of the batch; it resyncs the state and
        // clears the busy flag.
        rt.snapshot(rolled.newState, 1L + rolled.events.size, "u-a")
        until(stepMs = 100) { vm.uiState.value.gameState == rolled.newState }
        assertEquals(1, vm.uiState.value.diceRollId)
        assertFalse(vm.uiState.value.isBusy)

        vm.leave()
        // Leaving goes straight to the socket: the last sent envelope has the room.leave type.
        assertEquals("room.leave", rt.sent.last().type)
        vm.onDispose()
        rt.client.disconnect()
    }
}
