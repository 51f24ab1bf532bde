/*
 * Shows the view's status message through the notification controller, and does nothing when that
 * message is null.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import ir.braranix.app.coreui.overlay.notification.NotificationController

internal suspend fun GameView.showGameStatusNotification(notifications: NotificationController): Unit {
    statusMessage?. let { it: String ->
        notifications.show(it)
    }
}
