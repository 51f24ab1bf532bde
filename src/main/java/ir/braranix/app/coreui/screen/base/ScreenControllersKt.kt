/*
 * Builds a ScreenControllers bundle inside composition and adds shortcuts that forward screen
 * changes to the bundled NavigationController. rememberScreenControllers returns the same bundle
 * across recompositions while its inputs stay equal. showScreen, replaceScreen and popScreen then
 * call push, replace and pop on that controller.
 */
@file:JvmName("ScreenControllersKt")

package ir.braranix.app.coreui.screen.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import cafe.adriel.voyager.core.screen.Screen

import ir.braranix.app.coreui.navigation.controller.NavigationController
import ir.braranix.app.coreui.navigation.controller.NavigationStateReader
import ir.braranix.app.coreui.overlay.bottomsheet.BottomSheetController
import ir.braranix.app.coreui.overlay.dialog.DialogController
import ir.braranix.app.coreui.overlay.notification.NotificationController

/**
 * All five controllers are remember keys, so a new bundle is built whenever any of them differs
 * from its previous value. Otherwise the cached bundle is returned as is.
 */
@Composable
fun rememberScreenControllers(
    navigationController: NavigationController,
    dialogController: DialogController,
    bottomSheetController: BottomSheetController,
    notificationController: NotificationController,
    navigationStateReader: NavigationStateReader,
): ScreenControllers = remember(
    navigationController,
    dialogController,
    bottomSheetController,
    notificationController,
    navigationStateReader,
) {
    ScreenControllers(
        navigation = navigationController,
        navigationStateReader = navigationStateReader,
        dialog = dialogController,
        bottomSheet = bottomSheetController,
        notification = notificationController,
    )
}

/**
 * Takes the controllers as receiver, so screens can navigate without pulling out the navigation
 * field themselves.
 */
fun ScreenControllers.showScreen(screen: Screen) {
    navigation.push(screen)
}

fun ScreenControllers.replaceScreen(screen: Screen) {
    navigation.replace(screen)
}

fun ScreenControllers.popScreen() {
    navigation.pop()
}
