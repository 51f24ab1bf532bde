/*
 * Relays each command from the controller's commands flow to the navigator. It first tells the
 * registry which animation or pop source applies, so the transition spec can read it when the
 * stack changes. The collection restarts whenever the navigator, controller or registry changes.
 */
package ir.braranix.app.coreui.navigation.controller

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import cafe.adriel.voyager.navigator.Navigator

import ir.braranix.app.coreui.navigation.animation.NavigationTransitionRegistry

@Composable
internal fun NavigationBinder(
    navigator: Navigator,
    controller: NavigationController,
    registry: NavigationTransitionRegistry,
) {
    LaunchedEffect(navigator, controller, registry) {
        controller.commands.collect { cmd ->
            when (cmd) {
                is NavigationCommand.Push -> {
                    // Must come before push, because the stack change starts the transition, and
                    // that transition reads pendingAnimation.
                    registry.preparePush(cmd.animation)
                    navigator.push(cmd.screen)
                }
                is NavigationCommand.Replace -> {
                    registry.prepareReplace(cmd.animation)
                    navigator.replace(cmd.screen)
                }
                is NavigationCommand.Pop -> {
                    registry.preparePop(cmd.source)
                    navigator.pop()
                }
                // Leaves the registry untouched, so this pop uses whatever pop source was set
                // last.
                NavigationCommand.PopAll -> navigator.popUntilRoot()
                is NavigationCommand.ReplaceAll -> {
                    registry.prepareReplace(cmd.animation)
                    navigator.replaceAll(cmd.screen)
                }
            }
        }
    }
}
