package ir.braranix.app.features.game.presentation.screen.cuppong

import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.features.mainshell.presentation.MainShell

/**
 * Leave a Cup Pong match, then replace the navigation stack with [MainShell].
 */
internal suspend fun leaveGame(viewModel: CupPongController, controllers: ScreenControllers) {
    // leave() finishes before the stack is replaced, so the match is left before MainShell
    // appears.
    viewModel.leave()
    controllers.navigation.replaceAll(MainShell())
}
