/*
 * Calls leave on the game controller first, then asks navigation to replace every screen with a
 * fresh MainShell.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.features.mainshell.presentation.MainShell

internal suspend fun RazJangalGameController.leaveGameAndOpenMainShell(controllers: ScreenControllers): Unit {
    leave()
    controllers.navigation.replaceAll(MainShell())
}
