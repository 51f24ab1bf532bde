/*
 * Makes a NavigationTransitionRegistry available through a static composition local; the default
 * factory throws, so a provider must wrap every reader.
 */
package ir.braranix.app.coreui.navigation.local

import androidx.compose.runtime.staticCompositionLocalOf
import ir.braranix.app.coreui.navigation.animation.NavigationTransitionRegistry

val LocalNavigationTransitionRegistry =
    staticCompositionLocalOf<NavigationTransitionRegistry> {
        error("NavigationTransitionRegistry not provided")
    }
