package ir.braranix.app.features.game.presentation.screen.dotsandboxes

import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.features.mainshell.presentation.MainShell

/** Leave the game and return to the main shell. */
internal suspend fun leaveGame(vm: DotsAndBoxesGameController, c: ScreenControllers) {
    // replaceAll runs only after leave() returns. If leave() throws, no navigation happens.
    vm.leave()
    c.navigation.replaceAll(MainShell())
}
