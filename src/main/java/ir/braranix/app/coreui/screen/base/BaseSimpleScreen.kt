/*
 * Supplies a Voyager screen base whose Content reads the navigation, dialog, bottom-sheet and
 * notification controllers and the navigation state reader from composition locals. It bundles
 * them through rememberScreenControllers and hands the bundle to the subclass's Content overload.
 * That content is placed inside SwipeBackWrapper, which gets the same controllers, an enabled flag
 * and a pop check.
 */
package ir.braranix.app.coreui.screen.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.screen.Screen
import ir.braranix.app.coreui.navigation.local.LocalNavigationController
import ir.braranix.app.coreui.navigation.local.LocalNavigationStateReader
import ir.braranix.app.coreui.overlay.bottomsheet.LocalBottomSheetController
import ir.braranix.app.coreui.overlay.dialog.LocalDialogController
import ir.braranix.app.coreui.overlay.notification.LocalNotificationController
import ir.braranix.app.coreui.screen.swipeBack.LocalIsSwipeBackPreview
import ir.braranix.app.coreui.screen.swipeBack.SwipeBackWrapper

/**
 * Base class for screens that don't need a ViewModel.
 *
 * Content is wrapped in a swipe-back container. Set [swipeBackEnabled] to
 * `false` to disable swipe-back for a screen.
 */
abstract class BaseSimpleScreen : Screen {

    protected open val swipeBackEnabled: Boolean = true

    @Composable
    abstract fun Content(controllers: ScreenControllers)

    @Composable
    override fun Content() {
        val navController = LocalNavigationController.current
        val dialogController = LocalDialogController.current
        val bottomSheetController = LocalBottomSheetController.current
        val notificationController = LocalNotificationController.current
        val navigationStateReader = LocalNavigationStateReader.current

        val controllers = rememberScreenControllers(
            navigationController = navController,
            dialogController = dialogController,
            bottomSheetController = bottomSheetController,
            notificationController = notificationController,
            navigationStateReader = navigationStateReader
        )

        // Swipe-back is active only if the subclass allows it and this composition is not a
        // swipe-back preview.
        val enabled = swipeBackEnabled && !LocalIsSwipeBackPreview.current
        // The lambda is rebuilt only when the controllers bundle changes. It queries the state
        // reader each time it is called, so it reflects the current back stack rather than the one
        // at composition.
        val canPop = remember(controllers) {
            { controllers.navigationStateReader.canPop() }
        }

        SwipeBackWrapper(
            controllers = controllers,
            enabled = enabled,
            canPop = canPop,
        ) {
            // imePadding shrinks the box by the soft keyboard's height, so subclass content fills
            // the screen but stays above the keyboard.
            Box(Modifier.fillMaxSize().imePadding()) {
                Content(controllers)
            }
        }
    }

}
