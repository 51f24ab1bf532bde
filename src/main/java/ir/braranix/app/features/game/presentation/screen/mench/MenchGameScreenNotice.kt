/*
 * Forwards the UI state's current notice to the notification controller, reading the state once. A
 * null notice shows nothing.
 */
package ir.braranix.app.features.game.presentation.screen.mench

import androidx.compose.runtime.State
import ir.braranix.app.coreui.overlay.notification.NotificationController

internal suspend fun showNotice(
    ui: State<MenchUiState>,
    notifications: NotificationController,
) {
    val s = ui.value.notice ?: return
    notifications.show(s)
}
