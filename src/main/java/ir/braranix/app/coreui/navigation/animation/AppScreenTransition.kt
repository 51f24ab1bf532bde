/*
 * Animates changes of the navigator's top screen with AnimatedContent. Each transform comes from
 * resolveTransition, which gets the last stack event, both screen keys and the registry. When the
 * top screen's key changes and the change was not a pop, the key is passed to the registry's
 * onScreenShown.
 */
package ir.braranix.app.coreui.navigation.animation

import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.core.stack.StackEvent
import cafe.adriel.voyager.navigator.Navigator

@Composable
fun AppScreenTransition(
    navigator: Navigator,
    registry: NavigationTransitionRegistry,
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    contentKey: (Screen) -> Any = { it.key },
) {
    val currentScreen = navigator.lastItem
    // The effect is keyed on the screen key, so it runs again only when the top screen changes,
    // not on each recomposition.
    LaunchedEffect(currentScreen.key) {
        // Pops skip this call, so only screens reached by a non-pop event are reported.
        if (navigator.lastEvent != StackEvent.Pop) {
            registry.onScreenShown(currentScreen.key)
        }
    }
    AnimatedContent(
        targetState = currentScreen,
        modifier = modifier,
        transitionSpec = {
            resolveTransition(
                navigator.lastEvent,
                initialState.key,
                targetState.key,
                registry,
            )
        },
        contentAlignment = contentAlignment,
        label = "AppScreenTransition",
        contentKey = contentKey,
    ) { target ->
        target.Content()
    }
}
