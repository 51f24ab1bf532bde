/*
 * Routes the lobby screen's effects to navigation, turning a Pop with no back stack into a reset
 * to the main shell and passing every other common effect to the shared handler.
 */
package ir.braranix.app.features.rooms.presentation.screen.lobby

import ir.braranix.app.coreui.screen.base.BaseHandler
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.features.mainshell.presentation.MainShell
import ir.braranix.app.features.rooms.presentation.screen.lobby.LobbyContract.Effect
import ir.braranix.app.features.rooms.presentation.screen.lobby.LobbyContract.Event
import org.koin.core.annotation.Factory

/** Handles the lobby screen's effects, bridging shared navigation effects. */
@Factory
class LobbyScreenHandler : BaseHandler<Event, Effect, LobbyScreenViewModel> {
    override fun handleEffects(
        effect: Effect,
        viewModel: LobbyScreenViewModel,
        controllers: ScreenControllers,
    ) {
        // Effect has only the Common variant, so this sealed `when` needs no else branch; adding a
        // variant forces a new branch here.
        when (effect) {
            is Effect.Common -> {
                // Nothing to pop back to, so replace the stack with the main shell instead.
                if (effect.value == CommonEffect.Navigation.Pop && !controllers.navigationStateReader.canPop()) {
                    controllers.navigation.replaceAll(MainShell())
                } else {
                    // Any non-Pop effect, and a Pop when a back entry exists, uses the shared
                    // common handling.
                    handleCommonEffect(effect.value, controllers)
                }
            }
        }
    }
}
