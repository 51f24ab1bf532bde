package ir.braranix.app.coreui.navigation.animation

import cafe.adriel.voyager.core.stack.StackEvent
import kotlin.test.Test
import kotlin.test.assertEquals

class ResolveTransitionTest {
    @Test
    fun `a push animates with the prepared animation before the shown-effect records it`() {
        val registry = NavigationTransitionRegistry()
        // "b" was shown once before with a slide; now it is pushed again with a fade.
        registry.preparePush(NavAnimation.Slide)
        registry.onScreenShown("b")
        registry.preparePush(NavAnimation.Fade)
        val transform = resolveTransition(StackEvent.Push, "a", "b", registry)
        assertEquals(NavAnimationResolver.resolvePush(NavAnimation.Fade).targetContentEnter, transform.targetContentEnter)
    }
}
