/*
 * Declares the calls that screens use to ask for navigation, and the stream that carries those
 * requests to whatever applies them. Each call maps to one NavigationCommand case.
 */
package ir.braranix.app.coreui.navigation.controller

import cafe.adriel.voyager.core.screen.Screen
import ir.braranix.app.coreui.navigation.animation.NavAnimation
import ir.braranix.app.coreui.navigation.animation.PopSource
import kotlinx.coroutines.flow.SharedFlow

interface NavigationController {

    val commands: SharedFlow<NavigationCommand>

    fun push(
        screen: Screen,
        animation: NavAnimation = NavAnimation.Slide
    )

    fun replace(
        screen: Screen,
        animation: NavAnimation = NavAnimation.Slide
    )

    fun replaceAll(
        screen: Screen,
        animation: NavAnimation = NavAnimation.Slide
    )

    fun pop(
        source: PopSource = PopSource.Normal
    )

    /**
     * Takes no target; the implementation shown emits PopAll for it.
     */
    fun popUntil()
}
