/*
 * Calls leave on the game controller first, then asks navigation to replace all screens with a new
 * MainShell instance.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.features.mainshell.presentation.MainShell

private suspend fun RazJangalGameController.leaveGameAndOpenMainShell(controllers: ScreenControllers): Unit {
    leave()
    controllers.navigation.replaceAll(MainShell())
}
