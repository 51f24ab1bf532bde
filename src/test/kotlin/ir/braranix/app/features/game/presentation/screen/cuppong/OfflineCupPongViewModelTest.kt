package ir.braranix.app.features.game.presentation.screen.cuppong

import kotlin.random.Random
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain

class OfflineCupPongViewModelTest {
    private val dispatcher = StandardTestDispatcher()

    @BeforeTest fun setUp() = Dispatchers.setMain(dispatcher)
    @AfterTest fun tearDown() = Dispatchers.resetMain()

    @Test
    fun `a throw flies and counts, a second throw mid-flight is refused, and the bot throws back`() = runTest(dispatcher) {
        val vm = OfflineCupPongViewModel(Random(7))
        assertEquals(listOf(10, 10), vm.uiState.value.racks.map { it.size })
        vm.throwBall(0.6f, 0f)
        vm.throwBall(0.6f, 0f) // refused: the first ball is still in the air
        runCurrent()
        assertEquals(CupPongPhase.Flying, vm.uiState.value.phase)

        // The flight runs on the wall clock; the test clock only drives the frames and the bot's
        // pause. The player throws until the turn passes, then the bot throws and hands it back.
        var frames = 0
        fun ui() = vm.uiState.value
        while (ui().throws[1] == 0 || ui().turn != 0 || ui().phase != CupPongPhase.Aiming) {
            if (ui().throws[1] == 0 && ui().turn == 0 && ui().phase == CupPongPhase.Aiming) vm.throwBall(0.6f, 0f)
            dispatcher.scheduler.advanceTimeBy(16); runCurrent()
            check(++frames < 1_000_000)
        }
        val ui = vm.uiState.value
        assertTrue(ui.throws.all { it >= 1 })
        assertEquals(10 - ui.hits[1], ui.racks[0].size)
        vm.onDispose()
    }
}
