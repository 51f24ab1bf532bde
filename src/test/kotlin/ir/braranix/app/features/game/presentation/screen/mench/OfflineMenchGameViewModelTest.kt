/*
 * Plays a full offline board game of four and of six seats against bots on a virtual clock, with
 * no server. The helper takes the human's turn tap by tap, stepping the clock in 100 ms slices
 * only while the view model reports it is busy, so the bots' round does not run early. The first
 * test lets the bots hand the turn back, then runs the clock to idle so the turn timer finishes
 * the game. The second checks that selecting before a roll, a double roll tap, and a roll on a
 * bot's turn change nothing.
 */
package ir.braranix.app.features.game.presentation.screen.mench

import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain

class OfflineMenchGameViewModelTest {
    private val dispatcher = StandardTestDispatcher()

    @BeforeTest fun setUp() = Dispatchers.setMain(dispatcher)
    @AfterTest fun tearDown() = Dispatchers.resetMain()

    /** Plays the player's turn by hand until the turn is the bots'. */
    private fun TestScope.playOwnTurn(vm: OfflineMenchGameViewModel) {
        // The human holds the turn while the current player id equals selfId; once it differs the
        // bots are playing.
        fun ownTurn() = vm.uiState.value.gameState.turn.currentPlayerId == vm.selfId
        while (ownTurn() && !vm.isFinished()) {
            // Runs the step's animation but not the whole bot round.
            while (vm.uiState.value.isBusy && ownTurn()) {
                // Small time steps let the step animation finish without also running the bots'
                // delayed moves.
                dispatcher.scheduler.advanceTimeBy(100); runCurrent()
            }
            val pieces = vm.selectablePieces()
            when {
                // The last step may have passed the turn while the animation ran, so the turn is
                // checked again before any tap.
                !ownTurn() -> return
                vm.canRoll() -> vm.roll()
                pieces.isNotEmpty() -> vm.selectPiece(pieces.keys.first())
                else -> return
            }
            // Runs the coroutine the tap launched before the loop reads the state again.
            runCurrent()
        }
    }

    @Test
    fun `a game of four arms starts on the player's turn, the bots answer, and it plays to the end`() = runTest(dispatcher) {
        val vm = OfflineMenchGameViewModel(4)
        assertEquals(4, vm.playerIds.size)
        assertEquals(vm.selfId, vm.uiState.value.gameState.turn.currentPlayerId)
        assertTrue(vm.canRoll())

        playOwnTurn(vm)
        // The bots play their turns and hand the turn back.
        while (vm.uiState.value.gameState.turn.currentPlayerId != vm.selfId) {
            dispatcher.scheduler.advanceTimeBy(100); runCurrent()
        }
        val state = vm.uiState.value
        // The turn number starts at 1 in a fresh game (see the second test), so with four seats it
        // must pass 4 before the turn comes back to the human.
        assertTrue(state.gameState.turn.number > 4, "each bot took a turn")
        assertFalse(state.isBusy)
        // After the animations settle, the drawn node of each piece equals the one in the game
        // state.
        assertEquals(state.gameState.pieces.associate { it.id to it.nodeId }, state.pieceNodes)

        // The turn timer plays the player's idle turns, so the game runs to its end.
        advanceUntilIdle()
        assertTrue(vm.isFinished())
        // The ranking holds every seat once the game has ended, bots included.
        assertEquals(vm.playerIds.toSet(), vm.ranking().toSet())
        vm.onDispose()
    }

    @Test
    fun `moves are refused before the roll, while a step plays and on the bots' turn`() = runTest(dispatcher) {
        val vm = OfflineMenchGameViewModel(6)
        assertEquals(6, vm.playerIds.size)
        // A piece tap before any roll has to leave both the dice counter and the turn as they
        // were.
        vm.selectPiece(vm.uiState.value.gameState.pieces.first { it.ownerId == vm.selfId }.id)
        runCurrent()
        assertEquals(0, vm.uiState.value.diceRollId)
        assertEquals(1, vm.uiState.value.gameState.turn.number)

        vm.roll()
        vm.roll() // a second tap while the first roll still plays
        runCurrent()
        // Only one roll was played, so diceRollId went from 0 to 1, not to 2.
        assertEquals(1, vm.uiState.value.diceRollId)

        playOwnTurn(vm)
        val before = vm.uiState.value
        assertTrue(before.gameState.turn.currentPlayerId != vm.selfId)
        vm.roll()
        runCurrent()
        // The whole ui state is compared, so no field may change on a refused tap.
        assertEquals(before, vm.uiState.value)
        vm.onDispose()
    }
}
