/*
 * Waits for the controller's leave to finish, then replaces the whole navigation stack with the
 * main shell.
 */
package ir.braranix.app.features.game.presentation.screen.mench

import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.features.mainshell.presentation.MainShell

internal suspend fun leaveGameToMainShell(
    viewModel: MenchGameController,
    controllers: ScreenControllers,
) {
    viewModel.leave()
    controllers.navigation.replaceAll(MainShell())
}
