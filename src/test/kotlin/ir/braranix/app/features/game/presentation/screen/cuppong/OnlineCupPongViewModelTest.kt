/*
 * Plays the online cup pong view model as u-b against TestRealtime. Ali's hit and miss arrive as
 * one batch of events. The hit pops one of the viewer's cups, and the miss hands the turn to the
 * viewer before any snapshot comes. The snapshot then confirms the racks and turn, and the
 * viewer's own throw goes out as the encoded command.
 */
package ir.braranix.app.features.game.presentation.screen.cuppong

import ir.braranix.app.features.game.TestRealtime
import ir.braranix.app.features.game.player
import ir.braranix.app.features.game.until
import ir.braranix.app.shared.engine.games.cuppong.CupPongCodec
import ir.braranix.app.shared.engine.games.cuppong.CupPongRuleSet
import ir.braranix.app.shared.engine.ok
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

class OnlineCupPongViewModelTest {
    private val dispatcher = StandardTestDispatcher()

    @BeforeTest fun setUp() = Dispatchers.setMain(dispatcher)
    @AfterTest fun tearDown() = Dispatchers.resetMain()

    @Test
    fun `the opponent's throws fly and pop an own cup, the miss hands over the turn and the own throw goes out`() = runTest(dispatcher) {
        val rt = TestRealtime(listOf(player(0, "u-a", "Ali"), player(1, "u-b", "Sara")))
        // Index 0 in this view is the viewer: turn 1 is Ali's throw and racks[0] is the own rack
        // Ali hits.
        val vm = OnlineCupPongViewModel(rt.roomId, "u-b", rt.players, rt.client)
        until(stepMs = 100) { rt.ready() }
        val rules = CupPongRuleSet()
        val start = rules.start("u-a", "u-b")
        rt.snapshot(start, 1, "u-b")
        until { vm.uiState.value.connected }
        assertEquals(1, vm.uiState.value.turn)
        // Refused; only the later throw appears among the sent commands.
        vm.throwBall(0.6f, 0f) // Ali's turn

        // Two moves by u-a, a hit and then a miss, each from the state the one before left.
        val hit = rules.ok(start, "u-a", CupPongCodec.encode(300, 0))
        val miss = rules.ok(hit.newState, "u-a", CupPongCodec.encode(1000, 1000))
        // Both moves' events go in one frame, numbered from 1.
        rt.events(1, hit.events + miss.events)
        until(stepMs = 16) { vm.uiState.value.popped.isNotEmpty() && vm.uiState.value.ball == null }
        // single() requires exactly one popped cup.
        assertEquals(0, vm.uiState.value.popped.single().rack)
        // The miss's turn change hands over the turn before the snapshot arrives.
        until(stepMs = 16) { vm.uiState.value.turn == 0 }

        // Seq one past the last event of both moves.
        rt.snapshot(miss.newState, 1L + hit.events.size + miss.events.size, "u-b")
        until(stepMs = 16) { vm.uiState.value.racks[0].size == 9 }
        // Only the viewer's rack lost a cup, 10 becoming 9.
        assertEquals(listOf(9, 10), vm.uiState.value.racks.map { it.size })
        assertEquals(0, vm.uiState.value.turn)
        assertEquals(CupPongPhase.Aiming, vm.uiState.value.phase)
        vm.throwBall(0.6f, 0f)
        until { rt.commands().isNotEmpty() }
        // The command carries the same arguments that were passed to throwBall.
        assertEquals(listOf(rt.roomId to CupPongCodec.encode(0.6f, 0f)), rt.commands())

        vm.onDispose()
        rt.client.disconnect()
    }
}
