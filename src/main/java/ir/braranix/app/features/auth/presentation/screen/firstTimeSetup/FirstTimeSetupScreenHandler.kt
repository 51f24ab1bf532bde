/*
 * Handles this screen's effects for its view model by unwrapping each Common effect and passing
 * its value, with the screen controllers, to handleCommonEffect.
 */
package ir.braranix.app.features.auth.presentation.screen.firstTimeSetup

import ir.braranix.app.coreui.screen.base.BaseHandler
import ir.braranix.app.coreui.screen.base.ScreenControllers
import org.koin.core.annotation.Factory

@Factory
class FirstTimeSetupScreenHandler :
    BaseHandler<
        FirstTimeSetupContract.Event,
        FirstTimeSetupContract.Effect,
        FirstTimeSetupScreenViewModel
        > {
    override fun handleEffects(
        effect: FirstTimeSetupContract.Effect,
        viewModel: FirstTimeSetupScreenViewModel,
        controllers: ScreenControllers
    ) {
        // The when covers the sealed Effect type, so any new Effect subtype needs its own branch
        // here.
        when (effect) {
            is FirstTimeSetupContract.Effect.Common -> handleCommonEffect(effect.value, controllers)
        }
    }
}
