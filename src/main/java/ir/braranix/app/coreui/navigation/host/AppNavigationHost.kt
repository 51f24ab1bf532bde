/*
 * Hosts the app's screen stack: it builds a Voyager navigator from the start screens and hands it
 * to the controller and state reader. It also shares one transition registry with descendants and
 * runs the root-level double-back-to-exit flow. The stack's current screen is then rendered.
 */
package ir.braranix.app.coreui.navigation.host

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.CurrentScreen
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.internal.BackHandler

import ir.braranix.app.coreui.navigation.animation.NavigationTransitionRegistry
import ir.braranix.app.coreui.navigation.controller.NavigationBinder
import ir.braranix.app.coreui.navigation.controller.NavigationController
import ir.braranix.app.coreui.navigation.controller.NavigationStateBinder
import ir.braranix.app.coreui.navigation.controller.NavigationStateReader
import ir.braranix.app.coreui.navigation.local.LocalNavigationTransitionRegistry
import ir.braranix.app.coreui.overlay.notification.LocalNotificationController

import kotlin.time.ComparableTimeMark
import kotlin.time.TimeSource

@Composable
fun AppNavigationHost(
    vararg startScreen: Screen,
    navigationController: NavigationController,
    navigationStateReader: NavigationStateReader,
    onExitApp: (() -> Unit)? = null,
) {
    // remember keeps one registry across recompositions, so the binder and every screen reading
    // the local see the same instance.
    val navigationTransitionRegistry = remember { NavigationTransitionRegistry() }

    CompositionLocalProvider(
        LocalNavigationTransitionRegistry provides navigationTransitionRegistry
    ) {
        // The vararg becomes the initial back stack.
        Navigator(startScreen.toList()) { navigator ->
            NavigationBinder(navigator, navigationController, navigationTransitionRegistry)
            // Throws unless the reader passed in is a NavigationStateReaderImpl.
            NavigationStateBinder(navigator, navigationStateReader)
            // Read during composition, so the handler below is enabled only when the stack cannot
            // pop; deeper back presses are left to other handling.
            val canPop = navigator.canPop
            val notificationController = LocalNotificationController.current
            // Remembered per navigator content, so the mark survives recompositions but starts
            // null.
            var lastBackPressedTime by remember { mutableStateOf<ComparableTimeMark?>(null) }
            // On the root screen, a second back press within 2 seconds exits the app.
            BackHandler(enabled = !canPop) {
                val now = TimeSource.Monotonic.markNow()
                val last = lastBackPressedTime
                // Example: first press at 0 ms stores the mark and shows the notice; a press at
                // 1500 ms exits, while one at 2500 ms stores a new mark and shows the notice
                // again.
                if (last != null && (now - last).inWholeMilliseconds < 2000) {
                    // When onExitApp is null nothing happens and the old mark is kept.
                    onExitApp?.invoke()
                } else {
                    lastBackPressedTime = now
                    notificationController.show("برای خروج دوباره کلید بازگشت را بزنید")
                }
            }
            // CurrentScreen keeps each screen's saveable state while screens are pushed over it.
            CurrentScreen()
        }
    }
}
