/*
 * Gives the platform navigation sync hook an empty body here, so it accepts both navigation
 * objects and does nothing.
 */
package ir.braranix.app.coreui.app

import androidx.compose.runtime.Composable
import ir.braranix.app.coreui.navigation.controller.NavigationController
import ir.braranix.app.coreui.navigation.controller.NavigationStateReader

@Composable
fun PlatformNavigationSync(
    navigationController: NavigationController,
    navigationStateReader: NavigationStateReader,
) {
    // default no-op
}
