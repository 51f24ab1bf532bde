/*
 * Plays an offline dots-and-boxes game on the test scheduler. A drawn line passes the turn to the
 * bot. A move on the bot's turn and a repeated line are refused. The bot answers within a second
 * of test time, and the turn timer then plays the game to its end, with every box scored.
 */
package ir.braranix.app.features.game.presentation.screen.dotsandboxes

import ir.braranix.app.shared.engine.games.dotsandboxes.DotsAndBoxesLogic
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain

class OfflineDotsAndBoxesGameViewModelTest {
    private val dispatcher = StandardTestDispatcher()

    @BeforeTest fun setUp() = Dispatchers.setMain(dispatcher)
    @AfterTest fun tearDown() = Dispatchers.resetMain()

    @Test
    fun `a line is drawn, a drawn line and a move on the bot's turn are refused, the bot answers, and all lines end the game`() = runTest(dispatcher) {
        val vm = OfflineDotsAndBoxesGameViewModel()
        val edge = "h0_0"
        // Drawing a line applies it and records it as lastEdge once queued work runs.
        vm.draw(edge)
        runCurrent()
        assertEquals(edge, vm.uiState.value.lastEdge)
        assertEquals(setOf(edge), DotsAndBoxesLogic.drawnEdges(vm.uiState.value.gameState).toSet())
        // One line closes no box, so the turn passes to the bot.
        assertEquals("bot-1", vm.uiState.value.gameState.turn.currentPlayerId)
        vm.draw("h0_1") // the bot's turn
        runCurrent()
        // Still one line, so the move on the bot's turn was refused.
        assertEquals(1, DotsAndBoxesLogic.drawnEdges(vm.uiState.value.gameState).size)

        // The bot answers within 1 s of test time and the turn comes back to the player.
        dispatcher.scheduler.advanceTimeBy(1_000); runCurrent()
        assertEquals(vm.selfId, vm.uiState.value.gameState.turn.currentPlayerId)
        assertEquals(2, DotsAndBoxesLogic.drawnEdges(vm.uiState.value.gameState).size)
        vm.draw(edge) // already drawn
        runCurrent()
        // Redrawing an existing line leaves the count at 2.
        assertEquals(2, DotsAndBoxesLogic.drawnEdges(vm.uiState.value.gameState).size)

        // The turn timer plays the idle player's lines, so the game runs to its end.
        advanceUntilIdle()
        assertTrue(vm.uiState.value.finished)
        // Scores over all players total 36, so every box went to someone.
        assertEquals(vm.playerIds.sumOf { vm.score(it) }, 36)
        vm.onDispose()
    }
}
