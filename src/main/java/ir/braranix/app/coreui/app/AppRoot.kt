/*
 * Builds the app's root composable, which wires the navigation and overlay controllers around the
 * visible content. The chosen layout direction wraps everything. Inside it, PlatformNavigationSync
 * and AppProviders receive the controllers, and a glass background host holds a full-size Box. In
 * that Box the navigation host draws first and the overlay host draws above it. The same
 * controller instances go to the providers and to both hosts.
 */
package ir.braranix.app.coreui.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.LayoutDirection
import cafe.adriel.voyager.core.screen.Screen
import ir.braranix.app.coreui.designsystem.glass.AppGlassBackgroundHost
import ir.braranix.app.coreui.navigation.controller.NavigationController
import ir.braranix.app.coreui.navigation.controller.NavigationControllerImpl
import ir.braranix.app.coreui.navigation.controller.NavigationStateReader
import ir.braranix.app.coreui.navigation.controller.NavigationStateReaderImpl
import ir.braranix.app.coreui.navigation.host.AppNavigationHost
import ir.braranix.app.coreui.overlay.bottomsheet.BottomSheetController
import ir.braranix.app.coreui.overlay.bottomsheet.BottomSheetControllerImpl
import ir.braranix.app.coreui.overlay.dialog.DialogController
import ir.braranix.app.coreui.overlay.dialog.DialogControllerImpl
import ir.braranix.app.coreui.overlay.notification.NotificationController
import ir.braranix.app.coreui.overlay.notification.NotificationControllerImpl

/**
 * Each default controller is created inside remember, so it keeps the same instance across
 * recompositions at this call site; a caller can pass its own instances instead. Layout direction
 * defaults to right-to-left.
 */
@Composable
fun AppRoot(
    vararg startScreen: Screen,
    layoutDirection: LayoutDirection = LayoutDirection.Rtl,
    navigationController: NavigationController = remember {
        NavigationControllerImpl()
    },
    navigationStateReader: NavigationStateReader = remember {
        NavigationStateReaderImpl()
    },
    dialogController: DialogController = remember {
        DialogControllerImpl()
    },
    bottomSheetController: BottomSheetController = remember {
        BottomSheetControllerImpl()
    },
    notificationController: NotificationController = remember {
        NotificationControllerImpl()
    },
    onExitApp: (() -> Unit)? = null
) {

    ProvideLayoutDirection(layoutDirection) {
        // PlatformNavigationSync gets the same navigationController and navigationStateReader that
        // AppProviders and AppNavigationHost receive.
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

            // The background slot is an empty lambda, so no extra background content is supplied
            // here.
            AppGlassBackgroundHost(
                true,
                background = {}
            ) {
                // Box stacks its children in composition order, so AppOverlayHost, composed after
                // AppNavigationHost, draws on top of the screens.
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {

                    // The spread operator forwards the startScreen varargs unchanged, and a null
                    // onExitApp is passed through as is.
                    AppNavigationHost(
                        startScreen = *startScreen,
                        navigationController = navigationController,
                        navigationStateReader = navigationStateReader,
                        onExitApp = onExitApp
                    )

                    // The dialog, bottom sheet and notification controllers are the same instances
                    // handed to AppProviders above.
                    AppOverlayHost(
                        dialogController = dialogController,
                        bottomSheetController = bottomSheetController,
                        notificationController = notificationController
                    )
                }
            }
        }
    }
}
