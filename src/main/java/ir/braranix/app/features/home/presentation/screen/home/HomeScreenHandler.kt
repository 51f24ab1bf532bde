/*
 * Carries out the home screen's effects: OpenStoreLink opens the URL returned by
 * StoreLinks.current(), and each Common effect, such as a navigation push from the view model, is
 * passed with the screen controllers to handleCommonEffect.
 */
package ir.braranix.app.features.home.presentation.screen.home

import ir.braranix.app.coreui.screen.base.BaseHandler
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.platform.StoreLinks
import ir.braranix.app.platform.openUrl
import org.koin.core.annotation.Factory

@Factory
class HomeScreenHandler :
    BaseHandler<HomeContract.Event, HomeContract.Effect, HomeScreenViewModel> {

    override fun handleEffects(
        effect: HomeContract.Effect,
        viewModel: HomeScreenViewModel,
        controllers: ScreenControllers,
    ) {
        when (effect) {
            HomeContract.Effect.OpenStoreLink -> openUrl(StoreLinks.current())

            is HomeContract.Effect.Common -> handleCommonEffect(effect.value, controllers)
        }
    }
}
