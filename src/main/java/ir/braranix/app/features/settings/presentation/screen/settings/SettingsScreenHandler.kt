/*
 * Dispatches settings-screen effects: a common effect is passed, with the screen controllers, to
 * the inherited common-effect handling, while LoggedOut leads to no action in this handler.
 */
package ir.braranix.app.features.settings.presentation.screen.settings

import ir.braranix.app.coreui.screen.base.BaseHandler
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.screen.contract.CommonEffect
import org.koin.core.annotation.Factory

/**
 * Koin creates a fresh handler each time one is requested.
 */
@Factory
class SettingsScreenHandler :
    BaseHandler<SettingsContract.Event, SettingsContract.Effect, SettingsScreenViewModel> {

    override fun handleEffects(
        effect: SettingsContract.Effect,
        viewModel: SettingsScreenViewModel,
        controllers: ScreenControllers,
    ) {
        when (effect) {
            is SettingsContract.Effect.Common -> handleCommonEffect(effect.value, controllers)
            SettingsContract.Effect.LoggedOut -> Unit
        }
    }

    /**
     * Delegates straight to the base implementation; handleEffects ignores the returned Boolean.
     */
    override fun handleCommonEffect(effect: CommonEffect, controllers: ScreenControllers): Boolean =
        super.handleCommonEffect(effect, controllers)
}
