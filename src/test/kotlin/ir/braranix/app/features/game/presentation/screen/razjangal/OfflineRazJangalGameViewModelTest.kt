package ir.braranix.app.features.game.presentation.screen.razjangal

import ir.braranix.app.shared.engine.ruleset.Command
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain

class OfflineRazJangalGameViewModelTest {
    private val dispatcher = StandardTestDispatcher()

    @BeforeTest fun setUp() = Dispatchers.setMain(dispatcher)
    @AfterTest fun tearDown() = Dispatchers.resetMain()

    @Test
    fun `the player rolls and moves, the bots answer, taps out of turn are refused, and someone wins`() = runTest(dispatcher) {
        val vm = OfflineRazJangalGameViewModel(3)
        assertEquals(listOf("offline-you", "bot-1", "bot-2", "bot-3"), vm.playerIds)
        assertEquals(listOf<Command>(Command.Roll), vm.legalCommands().map { it.command })

        // A move the rules do not offer yet is refused.
        vm.onCommand(Command.ChoosePath(0))
        runCurrent()
        assertEquals(0, vm.uiState.value.diceRollId)

        vm.onCommand(Command.Roll)
        vm.onCommand(Command.Roll) // a second tap while the roll plays
        while (vm.uiState.value.isAnimating || vm.uiState.value.diceRollId == 0) {
            dispatcher.scheduler.advanceTimeBy(100); runCurrent()
        }
        assertEquals(1, vm.uiState.value.diceRollId)
        val options = vm.pendingMoveOptions(vm.uiState.value.gameState!!)
        assertTrue(options.isNotEmpty())
        vm.onCommand(options.first().first)
        while (vm.uiState.value.gameState!!.turn.currentPlayerId == vm.selfUserId) {
            dispatcher.scheduler.advanceTimeBy(100); runCurrent()
        }
        // On the bots' turn nothing the player taps is played.
        val during = vm.uiState.value
        assertTrue(vm.legalCommands().isEmpty())
        vm.onCommand(Command.Roll)
        runCurrent()
        assertEquals(during, vm.uiState.value)

        // The turn timer plays the idle player's turns, so the game runs until someone wins.
        advanceUntilIdle()
        val end = vm.uiState.value
        assertNotNull(end.winnerId)
        assertTrue(end.diceRollId > 4)
        vm.onDispose()
    }
}
