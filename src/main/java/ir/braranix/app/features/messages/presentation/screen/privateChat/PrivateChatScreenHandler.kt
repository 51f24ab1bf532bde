/*
 * Because of @Factory, Koin builds a new handler each time one is requested. Effects are
 * dispatched by their type: a Common effect is unwrapped and passed, together with the screen
 * controllers, to the shared common-effect handler.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

import ir.braranix.app.coreui.screen.base.BaseHandler
import ir.braranix.app.coreui.screen.base.ScreenControllers
import org.koin.core.annotation.Factory

// Handles the effects of the private chat screen
@Factory
class PrivateChatScreenHandler :
    BaseHandler<PrivateChatContract.Event, PrivateChatContract.Effect, PrivateChatScreenViewModel> {

    override fun handleEffects(
        effect: PrivateChatContract.Effect,
        viewModel: PrivateChatScreenViewModel,
        controllers: ScreenControllers,
    ) {
        when (effect) {
            is PrivateChatContract.Effect.Common ->
                handleCommonEffect(effect.value, controllers)
        }
    }
}
