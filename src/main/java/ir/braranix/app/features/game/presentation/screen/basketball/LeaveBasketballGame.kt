/*
 * Leaves the game, then navigates to MainShell; because leave suspends, replaceAll runs only after
 * it returns, and not at all if it throws.
 */
package ir.braranix.app.features.game.presentation.screen.basketball

import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.features.mainshell.presentation.MainShell

internal suspend fun leaveBasketballGame(
    vm: BasketballController,
    controllers: ScreenControllers,
) {
    vm.leave()
    controllers.navigation.replaceAll(MainShell())
}
