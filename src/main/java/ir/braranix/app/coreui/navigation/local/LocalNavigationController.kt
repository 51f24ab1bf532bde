/*
 * Exposes the NavigationController through a static composition local; reading it without a
 * provider throws IllegalStateException.
 */
package ir.braranix.app.coreui.navigation.local

import androidx.compose.runtime.staticCompositionLocalOf
import ir.braranix.app.coreui.navigation.controller.NavigationController

val LocalNavigationController =
    staticCompositionLocalOf<NavigationController> {
        error("LocalNavigationController is not provided.")
    }
