/*
 * Plays an offline board game of three bots and the human on a virtual clock, checking which taps
 * the view model refuses and that the game reaches a winner. The human's moves come from
 * legalCommands and pendingMoveOptions, which the view model derives from its current state, and
 * the clock is stepped in 100 ms slices so animations and bot turns run between taps. In the long
 * loop the test plays a simple strategy read from the offline state: name the hiding tree when the
 * rules offer that, otherwise take the path whose landing is closest to a fixed node, otherwise
 * the first legal command.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import ir.braranix.app.shared.engine.games.razjangal.RazJangalBoard
import ir.braranix.app.shared.engine.ruleset.Command
import kotlinx.serialization.json.jsonPrimitive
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

class OfflineRazJangalGameViewModelTest {
    private val dispatcher = StandardTestDispatcher()

    @BeforeTest fun setUp() = Dispatchers.setMain(dispatcher)
    @AfterTest fun tearDown() = Dispatchers.resetMain()

    @Test
    fun `the player rolls and moves, the bots answer, taps out of turn are refused, and someone wins`() = runTest(dispatcher) {
        val vm = OfflineRazJangalGameViewModel(3)
        // Three bots are added after the human's own id, in order.
        assertEquals(listOf("offline-you", "bot-1", "bot-2", "bot-3"), vm.playerIds)
        // At the start the only legal command is a roll.
        assertEquals(listOf<Command>(Command.Roll), vm.legalCommands().map { it.command })

        // A move the rules do not offer yet is refused.
        vm.onCommand(Command.ChoosePath(0))
        runCurrent()
        // A ChoosePath before any roll must not play: the dice counter is still 0.
        assertEquals(0, vm.uiState.value.diceRollId)

        vm.onCommand(Command.Roll)
        vm.onCommand(Command.Roll) // a second tap while the roll plays
        // Steps until the roll has been shown and the animation has stopped; the second tap adds
        // nothing, so the counter stops at 1.
        while (vm.uiState.value.isAnimating || vm.uiState.value.diceRollId == 0) {
            dispatcher.scheduler.advanceTimeBy(100); runCurrent()
        }
        assertEquals(1, vm.uiState.value.diceRollId)
        // Each option pairs the command to send with its move data; the first element is the
        // command.
        val options = vm.pendingMoveOptions(vm.uiState.value.gameState!!)
        assertTrue(options.isNotEmpty())
        vm.onCommand(options.first().first)
        // Steps until the human's move has played and the turn has passed to a bot.
        while (vm.uiState.value.gameState!!.turn.currentPlayerId == vm.selfUserId) {
            dispatcher.scheduler.advanceTimeBy(100); runCurrent()
        }
        // On the bots' turn nothing the player taps is played.
        val during = vm.uiState.value
        // On a bot's turn the view model offers the human no commands.
        assertTrue(vm.legalCommands().isEmpty())
        vm.onCommand(Command.Roll)
        runCurrent()
        assertEquals(during, vm.uiState.value)

        // The player heads for the castle gate and names the tree that hides the current target,
        // read from the offline state, until someone has won.
        var steps = 0
        while (vm.uiState.value.winnerId == null) {
            val ui = vm.uiState.value
            val state = ui.gameState!!
            val legal = vm.legalCommands().map { it.command }
            // Taps only when something is legal and no animation or send is in flight, since a tap
            // during either would be refused.
            if (legal.isNotEmpty() && !ui.isAnimating && !ui.isSending) {
                val target = state.custom["currentTarget"]!!.jsonPrimitive.content
                // Each map card id pairs a tree and a target as tree:target; the tree is the part
                // before the colon. first throws if no card names the current target.
                val tree = state.decks.getValue("treasure-map").cardIds.first { it.endsWith(":$target") }.substringBefore(":")
                val declare = legal.filterIsInstance<Command.ChooseOption>().firstOrNull { it.optionId == tree }
                // A path is scored by the length of its shortest route from the landing to the
                // fixed node; a landing with no route scores Int.MAX_VALUE, so it is picked last.
                val move = vm.pendingMoveOptions(state).minByOrNull { (_, option) ->
                    RazJangalBoard.graph.shortestPath(option.landing, "n57")?.size ?: Int.MAX_VALUE
                }?.first
                // Naming the tree wins over moving, and any other legal command is the fallback.
                vm.onCommand(declare ?: move ?: legal.first())
            }
            dispatcher.scheduler.advanceTimeBy(100); runCurrent()
            // Bounds the loop so a game that never ends fails the test instead of hanging it.
            check(++steps < 1_000_000)
        }
        val end = vm.uiState.value
        // The winner's counters show at least three found treasures.
        assertTrue(end.gameState!!.counters.values.any { (it["treasuresFound"] ?: 0) >= 3 })
        vm.onDispose()
    }
}
