/*
 * Exposes the navigation and overlay controllers to a composable subtree through composition
 * locals, nested inside the app window state provider. Any composable within content can read them
 * through the matching Local accessors instead of taking them as parameters.
 */
package ir.braranix.app.coreui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import ir.braranix.app.coreui.app.window.ProvideAppWindowState
import ir.braranix.app.coreui.navigation.controller.NavigationController
import ir.braranix.app.coreui.navigation.controller.NavigationStateReader
import ir.braranix.app.coreui.navigation.local.LocalNavigationController
import ir.braranix.app.coreui.navigation.local.LocalNavigationStateReader
import ir.braranix.app.coreui.overlay.bottomsheet.BottomSheetController
import ir.braranix.app.coreui.overlay.bottomsheet.LocalBottomSheetController
import ir.braranix.app.coreui.overlay.dialog.DialogController
import ir.braranix.app.coreui.overlay.dialog.LocalDialogController
import ir.braranix.app.coreui.overlay.notification.LocalNotificationController
import ir.braranix.app.coreui.overlay.notification.NotificationController

@Composable
fun AppProviders(
    navigationController: NavigationController,
    navigationStateReader: NavigationStateReader,
    dialogController: DialogController,
    bottomSheetController: BottomSheetController,
    notificationController: NotificationController,
    content: @Composable () -> Unit,
) {
    // The window state provider wraps everything, so the locals and content below are composed
    // inside it.
    ProvideAppWindowState {
        // All five values are bound in one call, so their order here does not matter; a Local read
        // outside this scope gets its own default instead.
        CompositionLocalProvider(
            LocalNavigationController provides navigationController,
            LocalDialogController provides dialogController,
            LocalNavigationStateReader provides navigationStateReader,
            LocalBottomSheetController provides bottomSheetController,
            LocalNotificationController provides notificationController,
            content = content,
        )
    }
}
