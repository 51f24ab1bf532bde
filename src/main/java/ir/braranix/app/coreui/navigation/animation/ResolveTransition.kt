package ir.braranix.app.coreui.navigation.animation

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.togetherWith

import cafe.adriel.voyager.core.stack.StackEvent

internal fun resolveTransition(
    event: StackEvent,
    initialScreenKey: String,
    targetScreenKey: String,
    registry: NavigationTransitionRegistry,
): ContentTransform {
    // Push and Replace use the pending animation, since the shown-effect records it for the target
    // only after this spec runs; unlisted events get no transition.
    return when (event) {
        StackEvent.Push, StackEvent.Replace -> {
            val animation = registry.pendingAnimation
            NavAnimationResolver.resolvePush(animation)
        }
        StackEvent.Pop -> {
            // A gesture-driven pop runs without a content transition.
            if (registry.lastPopSource == PopSource.Gesture) {
                // Reset after reading, so only this pop is affected.
                registry.resetPopSource()
                EnterTransition.None togetherWith ExitTransition.None
            } else {
                // The leaving screen's own entry animation drives the pop, so it mirrors how that
                // screen came in.
                val animation = registry.animationOf(initialScreenKey)
                registry.resetPopSource()
                NavAnimationResolver.resolvePop(animation)
            }
        }
        else -> EnterTransition.None togetherWith ExitTransition.None
    }
}
