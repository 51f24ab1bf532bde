/*
 * Supplies a NavigationStateReader through a static composition local, failing with
 * IllegalStateException when read before any provider sets it.
 */
package ir.braranix.app.coreui.navigation.local

import androidx.compose.runtime.staticCompositionLocalOf
import ir.braranix.app.coreui.navigation.controller.NavigationStateReader

val LocalNavigationStateReader =
    staticCompositionLocalOf<NavigationStateReader> {
        error("LocalNavigationStateReader not provided")
    }
