/*
 * Runs the online basketball view model against TestRealtime acting as the server. A shot before
 * the first snapshot is ignored. After the snapshot, the own shot goes out as one game command and
 * flies at once. The server's events and snapshot then score it within 4 s of landing, and a
 * finished snapshot names seat 1 the winner. The until helper advances test time while the socket
 * works on its own threads.
 */
package ir.braranix.app.features.game.presentation.screen.basketball

import ir.braranix.app.features.game.TestRealtime
import ir.braranix.app.features.game.player
import ir.braranix.app.features.game.until
import ir.braranix.app.shared.engine.games.basketball.BasketballRuleSet
import ir.braranix.app.shared.engine.ok
import ir.braranix.app.shared.engine.playOut
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.start
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain

class OnlineBasketballViewModelTest {
    private val dispatcher = StandardTestDispatcher()

    @BeforeTest fun setUp() = Dispatchers.setMain(dispatcher)
    @AfterTest fun tearDown() = Dispatchers.resetMain()

    @Test
    fun `the own shot goes out and flies at once, the snapshot scores it, a finished snapshot names the winner`() = runTest(dispatcher) {
        val rt = TestRealtime(listOf(player(0, "u-a", "Ali"), player(1, "u-b", "Sara")))
        val vm = OnlineBasketballViewModel(rt.roomId, "u-a", rt.players, rt.client)
        // A fixed shot taken from the rule set's text form; !! fails the test if decoding rejects
        // it.
        val swish = BasketballRuleSet.decode("0,7963,5903")!!
        // The single command asserted later shows this shot was neither sent nor queued.
        vm.shoot(swish) // not connected yet
        // Steps 100 ms at a time until the view model subscribes to game frames and has sent
        // room.join.
        until(stepMs = 100) { rt.ready() }
        val rules = BasketballRuleSet()
        val start = rules.start("u-a", "u-b")
        // Seq 1 is the number of the next event, matching events(1, ...) below.
        rt.snapshot(start, 1, "u-a")
        until { vm.uiState.value.connected }

        vm.shoot(swish)
        until { rt.commands().isNotEmpty() }
        val command = BasketballRuleSet.encode(swish)
        // Exactly one command: the encoded shot tagged with this room's id.
        assertEquals(listOf(rt.roomId to command), rt.commands())
        assertEquals(BasketballPhase.Flying, vm.uiState.value.phase)

        // The rule set's outcome of u-a's shot supplies the events the server pushes and the state
        // it snapshots next.
        val scored = rules.ok(start, "u-a", command)
        rt.events(1, scored.events)
        // The snapshot's seq is one past the last event, e.g. three events numbered 1 to 3 give
        // seq 4.
        rt.snapshot(scored.newState, 1L + scored.events.size, "u-a")
        // Wait for the ball to appear and then vanish, and record the test time of the landing.
        until(stepMs = 16) { vm.uiState.value.ball != null }
        until(stepMs = 16) { vm.uiState.value.ball == null }
        val landedAt = currentTime
        until(stepMs = 16) { vm.uiState.value.shotsTaken == 1 && vm.uiState.value.phase == BasketballPhase.Aiming }
        assertEquals(listOf(3, 0), vm.uiState.value.scores)
        // The snapshot follows the landing, not the 4 s fallback that re-projects the state.
        assertTrue(currentTime - landedAt < 4_000)

        val rng = SeededRng(2)
        // u-b repeats the same shot and other turns use the idle command; !! requires one to
        // exist.
        val end = rules.playOut(scored.newState, rng) { s, p -> if (p == "u-b") command else rules.idleCommand(s, p, rng)!! }
        // 99 is only a seq beyond every event pushed so far.
        rt.snapshot(end, 99, "u-a")
        until(stepMs = 16) { vm.uiState.value.winner != null }
        assertEquals(1, vm.uiState.value.winner)

        vm.onDispose()
        // Dispose first, then close the socket.
        rt.client.disconnect()
    }
}
