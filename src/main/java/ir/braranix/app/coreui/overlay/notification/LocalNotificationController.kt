/*
 * Composition local that hands composables the NotificationController; reading it with no provider
 * above throws.
 */
package ir.braranix.app.coreui.overlay.notification

import androidx.compose.runtime.staticCompositionLocalOf

val LocalNotificationController = staticCompositionLocalOf<NotificationController> {
    error("NotificationController is not provided")
}
