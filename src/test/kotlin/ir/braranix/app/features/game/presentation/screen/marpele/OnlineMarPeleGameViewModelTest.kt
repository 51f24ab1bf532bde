/*
 * Drives the online snake-board view model through a scripted realtime room, where the rule set on
 * the test side makes the moves and the fake server pushes their events and snapshots. The view
 * model never sees a rule call directly: it only learns of play through the numbered event batches
 * and snapshots sent through `rt`, and it sends its own commands back through the same client.
 * Each step waits on the view model's ui state before the next push, so the order of snapshot,
 * events and commands matches what a live room would send.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import ir.braranix.app.features.game.TestRealtime
import ir.braranix.app.features.game.player
import ir.braranix.app.features.game.until
import ir.braranix.app.shared.engine.FixedRng
import ir.braranix.app.shared.engine.event.GameEvent
import ir.braranix.app.shared.engine.games.maropele.MaroPeleRuleSet
import ir.braranix.app.shared.engine.ok
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.StepResult
import ir.braranix.app.shared.engine.start
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain

class OnlineMarPeleGameViewModelTest {
    /**
     * One scheduler for Main and for runTest, so the view model's coroutines only advance when
     * this test lets the scheduler run.
     */
    private val dispatcher = StandardTestDispatcher()

    @BeforeTest fun setUp() = Dispatchers.setMain(dispatcher)
    @AfterTest fun tearDown() = Dispatchers.resetMain()

    @Test
    fun `the opponent's roll plays on the board, then the own roll goes out, and the opponent leaving is told`() = runTest(dispatcher) {
        val rt = TestRealtime(listOf(player(0, "u-a", "Ali"), player(1, "u-b", "Sara")))
        // The view model plays as the second seat, so the rule set's first turn belongs to the
        // other player.
        val vm = OnlineMarPeleGameViewModel(rt.roomId, "u-b", rt.players, rt.client)
        until(stepMs = 100) { rt.ready() }
        val rules = MaroPeleRuleSet()
        val start = rules.start("u-a", "u-b")
        // The first snapshot carries seq 1; the event batch pushed next also starts at 1.
        rt.snapshot(start, 1, "u-b")
        until { vm.uiState.value.connected }

        // Sent while the other player holds the turn; the single-command check further down shows
        // this tap never reached the server.
        vm.roll() // Ali's turn
        val moved = rules.ok(start, "u-a", Command.Roll, FixedRng(4))
        val move = moved.events.filterIsInstance<GameEvent.PieceMoved>().single()
        rt.events(1, moved.events)
        // Waits until the animation has walked the moved piece to the last node of its path, not
        // just until the events arrived.
        until(stepMs = 100) { vm.uiState.value.pieceNodes[move.pieceId] == move.path.last() }
        assertEquals(4, vm.uiState.value.diceValue)
        assertEquals("u-a", vm.uiState.value.lastRollerId)

        // The next snapshot's seq follows the last event of the batch: a batch of three events
        // from seq 1 puts it at 4.
        var seq = 1L + moved.events.size
        rt.snapshot(moved.newState, seq, "u-b")
        // Waiting for isBusy to clear matters: a roll made while the board is still busy would not
        // be sent.
        until(stepMs = 100) { vm.uiState.value.gameState == moved.newState && !vm.uiState.value.isBusy }
        vm.roll()
        until { rt.commands().isNotEmpty() }
        assertEquals(listOf(rt.roomId to Command.Roll), rt.commands())

        // assertIs narrows the StepResult so the events and the new state of the removal can be
        // read.
        val left = assertIs<StepResult.Success>(rules.removePlayer(moved.newState, "u-a"))
        rt.events(seq, left.events)
        // A raised noticeId is the signal that a new notice was posted.
        until(stepMs = 100) { vm.uiState.value.noticeId > 0 }
        assertTrue("Ali" in vm.uiState.value.notice!!)
        seq += left.events.size
        rt.snapshot(left.newState, seq, "u-b")
        until { vm.uiState.value.gameState == left.newState }
        // With the other player gone, the remaining seat ranks first.
        assertEquals(listOf("u-b"), vm.ranking().take(1))

        vm.onDispose()
        rt.client.disconnect()
    }
}
