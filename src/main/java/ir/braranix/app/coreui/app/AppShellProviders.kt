/*
 * Wraps app content in a fixed layering: a layout direction, navigation syncing, the controller
 * providers, then a full-size box holding the content with an overlay host above it. One set of
 * navigation, dialog, bottom sheet and notification controllers is passed to every layer, so they
 * all act on the same instances.
 */
package ir.braranix.app.coreui.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.LayoutDirection

import ir.braranix.app.coreui.navigation.controller.NavigationController
import ir.braranix.app.coreui.navigation.controller.NavigationControllerImpl
import ir.braranix.app.coreui.navigation.controller.NavigationStateReader
import ir.braranix.app.coreui.navigation.controller.NavigationStateReaderImpl
import ir.braranix.app.coreui.overlay.bottomsheet.BottomSheetController
import ir.braranix.app.coreui.overlay.bottomsheet.BottomSheetControllerImpl
import ir.braranix.app.coreui.overlay.dialog.DialogController
import ir.braranix.app.coreui.overlay.dialog.DialogControllerImpl
import ir.braranix.app.coreui.overlay.notification.NotificationController
import ir.braranix.app.coreui.overlay.notification.NotificationControllerImpl

/**
 * Defaults are created with remember, so each one lasts as long as this call stays in composition;
 * callers can pass their own controllers instead. Layout direction defaults to right-to-left.
 */
@Composable
fun AppShellProviders(
    layoutDirection: LayoutDirection = LayoutDirection.Rtl,
    navigationController: NavigationController = remember { NavigationControllerImpl() },
    navigationStateReader: NavigationStateReader = remember { NavigationStateReaderImpl() },
    dialogController: DialogController = remember { DialogControllerImpl() },
    bottomSheetController: BottomSheetController = remember { BottomSheetControllerImpl() },
    notificationController: NotificationController = remember { NotificationControllerImpl() },
    content: @Composable () -> Unit
) {
    ProvideLayoutDirection(layoutDirection) {
        // Runs inside the chosen layout direction but outside AppProviders' content, with the same
        // navigation pair that AppProviders receives.
        PlatformNavigationSync(
            navigationController = navigationController,
            navigationStateReader = navigationStateReader
        )
        AppProviders(
            navigationController = navigationController,
            navigationStateReader = navigationStateReader,
            dialogController = dialogController,
            bottomSheetController = bottomSheetController,
            notificationController = notificationController
        ) {
            // fillMaxSize gives the overlay host the whole area that the shell is given.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                content()
                // Box draws later children on top, so this must stay after content for overlays to
                // appear above it.
                AppOverlayHost(
                    dialogController = dialogController,
                    bottomSheetController = bottomSheetController,
                    notificationController = notificationController
                )
            }
        }
    }
}
