/*
 * Plays an offline disc-flipping game against one bot on a virtual clock. A tap off the hinted
 * cells and a tap on the bot's turn both leave the board as it was, while a legal tap places a
 * disc, flips, and records lastMove. Advancing the clock lets the bot answer, then running it to
 * idle lets the turn timer play out every remaining move.
 */
package ir.braranix.app.features.game.presentation.screen.othello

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

class OfflineOthelloGameViewModelTest {
    private val dispatcher = StandardTestDispatcher()

    @BeforeTest fun setUp() = Dispatchers.setMain(dispatcher)
    @AfterTest fun tearDown() = Dispatchers.resetMain()

    @Test
    fun `a placed disc flips, a cell off the hints is refused, the bot answers, and the board fills to the end`() = runTest(dispatcher) {
        val vm = OfflineOthelloGameViewModel()
        val start = vm.uiState.value
        // The opening position offers four legal cells, and these hints are the only taps the view
        // model accepts.
        assertEquals(4, start.hints.size)
        vm.place(0, 0) // not a legal cell
        runCurrent()
        assertEquals(start.gameState, vm.uiState.value.gameState)

        val (r, c) = start.hints.first()
        vm.place(r, c)
        runCurrent()
        assertEquals(r to c, vm.uiState.value.lastMove)
        // Two discs at the start, one placed and one flipped gives the player 4.
        assertEquals(4, vm.score(vm.selfId))
        vm.place(start.hints.last().first, start.hints.last().second) // the bot's turn now
        runCurrent()
        assertEquals(r to c, vm.uiState.value.lastMove)

        // A 1 s step is enough for the bot to move and hand the turn back.
        dispatcher.scheduler.advanceTimeBy(1_000); runCurrent()
        assertEquals(vm.selfId, vm.uiState.value.gameState.turn.currentPlayerId)
        assertTrue(vm.uiState.value.lastMove != r to c, "the bot placed a disc")

        // The turn timer plays the idle player's moves, so the game runs to its end.
        advanceUntilIdle()
        assertTrue(vm.uiState.value.finished)
        // Both seats, the player and the bot, appear in the final ranking.
        assertEquals(2, vm.ranking().size)
        vm.onDispose()
    }
}
