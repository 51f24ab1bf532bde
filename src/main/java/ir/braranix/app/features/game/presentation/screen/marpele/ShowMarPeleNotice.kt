/*
 * Shows the notice held in the current UI state through the notification controller.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import androidx.compose.runtime.State

import ir.braranix.app.coreui.overlay.notification.NotificationController

@Suppress("NOTHING_TO_INLINE")
internal inline fun showMarPeleNotice(
    ui: State<MarPeleUiState>,
    notifications: NotificationController,
) {
    // Does nothing when no notice is set.
    ui.value.notice?.let { notice -> notifications.show(notice) }
}
