/*
 * Bundles the navigation, navigation-state, dialog, bottom sheet and notification controllers into
 * one value, so a screen can take them as a single argument.
 */
package ir.braranix.app.coreui.screen.base

import ir.braranix.app.coreui.navigation.controller.NavigationController
import ir.braranix.app.coreui.navigation.controller.NavigationStateReader
import ir.braranix.app.coreui.overlay.bottomsheet.BottomSheetController
import ir.braranix.app.coreui.overlay.dialog.DialogController
import ir.braranix.app.coreui.overlay.notification.NotificationController

/**
 * As a data class, its equality and hashCode come from the five controller references it holds.
 */
data class ScreenControllers(
    val navigation: NavigationController,
    val navigationStateReader: NavigationStateReader,
    val dialog: DialogController,
    val bottomSheet: BottomSheetController,
    val notification: NotificationController,
)
