/*
 * Turns each controller call into a NavigationCommand and publishes it on a shared flow with no
 * replay, so only collectors subscribed at the moment of emission receive it. The fallback
 * coroutine runs on the main dispatcher, and runs immediately when the caller is already on the
 * main thread.
 */
package ir.braranix.app.coreui.navigation.controller

import cafe.adriel.voyager.core.screen.Screen
import ir.braranix.app.coreui.navigation.animation.NavAnimation
import ir.braranix.app.coreui.navigation.animation.PopSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class NavigationControllerImpl : NavigationController {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * With no subscribers, tryEmit succeeds and the command is dropped; the 64 extra slots let
     * tryEmit succeed while collectors lag behind.
     */
    private val _commands = MutableSharedFlow<NavigationCommand>(
        extraBufferCapacity = 64
    )

    override val commands: SharedFlow<NavigationCommand> =
        _commands

    override fun push(screen: Screen, animation: NavAnimation) {
        emitCommand(NavigationCommand.Push(screen, animation))
    }

    override fun replace(screen: Screen, animation: NavAnimation) {
        emitCommand(NavigationCommand.Replace(screen, animation))
    }

    override fun replaceAll(screen: Screen, animation: NavAnimation) {
        emitCommand(NavigationCommand.ReplaceAll(screen, animation))
    }

    override fun pop(source: PopSource) {
        emitCommand(NavigationCommand.Pop(source))
    }

    override fun popUntil() {
        emitCommand(NavigationCommand.PopAll)
    }

    // Falls back to a suspending emit when the buffer is full.
    private fun emitCommand(command: NavigationCommand) {
        if (!_commands.tryEmit(command)) {
            scope.launch {
                _commands.emit(command)
            }
        }
    }

    fun dispose() {
        // Any fallback emit still suspended is cancelled, and its command is never published.
        scope.cancel()
    }
}
