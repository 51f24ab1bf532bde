/*
 * Models each navigation request as an immutable value that the controller emits and a collector
 * applies. Push, Replace and ReplaceAll carry a target Screen and an animation defaulting to
 * Slide; Pop carries a PopSource defaulting to Normal.
 */
package ir.braranix.app.coreui.navigation.controller

import cafe.adriel.voyager.core.screen.Screen
import ir.braranix.app.coreui.navigation.animation.NavAnimation
import ir.braranix.app.coreui.navigation.animation.PopSource

sealed interface NavigationCommand {
    data class Push(
        val screen: Screen,
        val animation: NavAnimation = NavAnimation.Slide
    ) : NavigationCommand

    data class Replace(
        val screen: Screen,
        val animation: NavAnimation = NavAnimation.Slide
    ) : NavigationCommand

    data class ReplaceAll(
        val screen: Screen,
        val animation: NavAnimation = NavAnimation.Slide
    ) : NavigationCommand

    data class Pop(
        val source: PopSource = PopSource.Normal
    ) : NavigationCommand

    /**
     * Carries no data, so one shared instance stands for every pop-all request.
     */
    data object PopAll : NavigationCommand
}
