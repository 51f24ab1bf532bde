/*
 * Leaves an online MarPele game by awaiting the controller's leave() first, then replacing the
 * whole navigation stack with MainShell.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.features.mainshell.presentation.MainShell

internal suspend fun leaveMarPeleGame(viewModel: MarPeleGameController, controllers: ScreenControllers) {
    viewModel.leave()
    controllers.navigation.replaceAll(MainShell())
}
