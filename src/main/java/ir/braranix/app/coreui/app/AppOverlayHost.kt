/*
 * Stacks the dialog, bottom sheet and notification hosts in one full-screen layer, each host
 * driven by the controller passed in for it.
 */
package ir.braranix.app.coreui.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ir.braranix.app.coreui.overlay.bottomsheet.BottomSheetController
import ir.braranix.app.coreui.overlay.bottomsheet.BottomSheetHost
import ir.braranix.app.coreui.overlay.dialog.DialogController
import ir.braranix.app.coreui.overlay.dialog.DialogHost
import ir.braranix.app.coreui.overlay.notification.NotificationController
import ir.braranix.app.coreui.overlay.notification.NotificationHost

@Composable
internal fun AppOverlayHost(
    dialogController: DialogController,
    bottomSheetController: BottomSheetController,
    notificationController: NotificationController,
) {
    // Filling the screen lets each host place its content anywhere; children with no alignment of
    // their own start at the top-left.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Box draws later children over earlier ones, so notifications paint above bottom sheets,
        // which paint above dialogs; reordering these calls changes that stacking.
        DialogHost(controller = dialogController)
        BottomSheetHost(controller = bottomSheetController)
        NotificationHost(controller = notificationController)
    }
}
