/*
 * Holds navigation animation state in Compose snapshot state, so reads update the UI when it
 * changes. Push and replace stage a pending animation, onScreenShown stores it under the shown
 * screen's key, and a later pop reads that stored animation back. lastPopSource records whether
 * the next pop came from a gesture.
 */
package ir.braranix.app.coreui.navigation.animation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class NavigationTransitionRegistry {

    /**
     * Entries stay until clearScreen removes them; a repeated onScreenShown for the same key
     * overwrites its entry.
     */
    private val enterAnimations = mutableStateMapOf<String, NavAnimation>()

    var pendingAnimation by mutableStateOf<NavAnimation>(NavAnimation.None)
        private set
    /**
     * Starts as Gesture, so a pop before any prepare call runs with no content transition.
     */
    var lastPopSource by mutableStateOf(PopSource.Gesture)
        private set

    fun preparePush(animation: NavAnimation) {
        pendingAnimation = animation
        lastPopSource = PopSource.Normal
    }

    fun prepareReplace(animation: NavAnimation) {
        pendingAnimation = animation
        lastPopSource = PopSource.Normal
    }

    fun preparePop(source: PopSource) {
        lastPopSource = source
    }

    fun onScreenShown(screenKey: String) {
        // Copies whatever is pending now, so it must run after preparePush or prepareReplace;
        // pendingAnimation is not cleared here.
        enterAnimations[screenKey] = pendingAnimation
    }

    fun animationOf(screenKey: String?): NavAnimation {
        if (screenKey == null) return NavAnimation.None
        return enterAnimations[screenKey] ?: NavAnimation.None
    }

    fun clearScreen(screenKey: String) {
        enterAnimations.remove(screenKey)
    }

    fun resetPopSource() {
        lastPopSource = PopSource.Normal
    }
}
