/*
 * Pairs a screen key with the animation chosen for it.
 */
package ir.braranix.app.coreui.navigation.animation

data class NavigationTransitionRecord(
    val screenKey: String,
    val animation: NavAnimation,
)
