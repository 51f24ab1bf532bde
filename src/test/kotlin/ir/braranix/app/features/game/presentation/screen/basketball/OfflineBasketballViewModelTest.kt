/*
 * Checks the offline basketball view model with Main replaced by a StandardTestDispatcher. A shot
 * starts a flight, and a second shot taken during that flight is dropped. Once the ball lands,
 * exactly one shot is counted and the turn is still seat 0.
 */
package ir.braranix.app.features.game.presentation.screen.basketball

import ir.braranix.app.shared.engine.games.basketball.shotFromPull
import kotlin.random.Random
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain

class OfflineBasketballViewModelTest {
    private val dispatcher = StandardTestDispatcher()

    /**
     * View-model work launched on Main runs on the test scheduler; resetMain undoes this after
     * each test.
     */
    @BeforeTest fun setUp() = Dispatchers.setMain(dispatcher)
    @AfterTest fun tearDown() = Dispatchers.resetMain()

    @Test
    fun `a shot flies and counts, a second shot mid-flight is refused`() = runTest(dispatcher) {
        // A fixed seed keeps the run repeatable.
        val vm = OfflineBasketballViewModel(Random(3))
        assertEquals(0, vm.uiState.value.turn)
        vm.shoot(shotFromPull(0.7f, 0f))
        vm.shoot(shotFromPull(0.7f, 0f)) // refused: the first ball is still in the air
        // Runs the work queued by the first shot so the phase reads Flying.
        runCurrent()
        assertEquals(BasketballPhase.Flying, vm.uiState.value.phase)

        // The flight runs on the wall clock; the test clock only drives the frames.
        while (vm.uiState.value.phase == BasketballPhase.Flying) {
            // 16 ms test-time steps, one frame each, until the flight ends.
            dispatcher.scheduler.advanceTimeBy(16); runCurrent()
        }
        // One counted shot proves the second call was refused.
        assertEquals(1, vm.uiState.value.shotsTaken)
        assertEquals(0, vm.uiState.value.turn)
        vm.onDispose()
    }
}
