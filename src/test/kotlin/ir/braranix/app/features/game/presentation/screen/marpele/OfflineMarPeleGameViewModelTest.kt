/*
 * Plays an offline MarPele race against three bots on the test scheduler. A double tap produces
 * one roll. While bots hold the turn, rolling is blocked and leaves the state unchanged. Once the
 * view is no longer busy, the turn is back with the player and piece positions match the game
 * state. The turn timer then finishes the race, and the ranking names every player.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain

class OfflineMarPeleGameViewModelTest {
    private val dispatcher = StandardTestDispatcher()

    @BeforeTest fun setUp() = Dispatchers.setMain(dispatcher)
    @AfterTest fun tearDown() = Dispatchers.resetMain()

    @Test
    fun `the player rolls, the bots roll in turn, taps out of turn are refused, and the race ends`() = runTest(dispatcher) {
        val vm = OfflineMarPeleGameViewModel()
        // The player plus three bots.
        assertEquals(4, vm.playerIds.size)
        assertTrue(vm.canRoll())

        vm.roll()
        // Ignored: diceRollId below stays 1.
        vm.roll() // a second tap while the first roll plays
        runCurrent()
        assertEquals(1, vm.uiState.value.diceRollId)
        assertEquals(vm.selfId, vm.uiState.value.lastRollerId)

        // Until the turn comes back, the player's taps change nothing.
        while (vm.uiState.value.gameState.turn.currentPlayerId == vm.selfId) {
            // 100 ms steps until the player's roll resolves and the turn moves on.
            dispatcher.scheduler.advanceTimeBy(100); runCurrent()
        }
        val during = vm.uiState.value
        assertFalse(vm.canRoll())
        vm.roll()
        runCurrent()
        // The whole UI state is unchanged, so the tap had no effect.
        assertEquals(during, vm.uiState.value)

        // Busy covers the bots' rolls; the loop ends when the turn is back and nothing is
        // animating.
        while (vm.uiState.value.isBusy) {
            dispatcher.scheduler.advanceTimeBy(100); runCurrent()
        }
        val back = vm.uiState.value
        assertEquals(vm.selfId, back.gameState.turn.currentPlayerId)
        // The last roller is a bot, so the bots rolled before the turn came back.
        assertNotEquals(vm.selfId, back.lastRollerId)
        // The displayed piece positions agree with the pieces in the game state.
        assertEquals(back.gameState.pieces.associate { it.id to it.nodeId }, back.pieceNodes)

        // The turn timer rolls for the idle player, so the race runs to its end.
        advanceUntilIdle()
        assertTrue(vm.isFinished())
        // The ranking names every player and no one else.
        assertEquals(vm.playerIds.toSet(), vm.ranking().toSet())
        vm.onDispose()
    }
}
