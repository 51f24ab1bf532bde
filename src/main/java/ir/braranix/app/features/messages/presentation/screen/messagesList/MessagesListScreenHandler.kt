/*
 * Routes messages-list effects to shared handling: each Common effect is unwrapped and passed to
 * handleCommonEffect, which defers to the BaseHandler default.
 */
package ir.braranix.app.features.messages.presentation.screen.messagesList

import ir.braranix.app.coreui.screen.base.BaseHandler
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.screen.contract.CommonEffect
import org.koin.core.annotation.Factory

@Factory
class MessagesListScreenHandler : BaseHandler<
        MessagesListContract.Event,
        MessagesListContract.Effect,
        MessagesListScreenViewModel
        > {

    override fun handleEffects(
        effect: MessagesListContract.Effect,
        viewModel: MessagesListScreenViewModel,
        controllers: ScreenControllers
    ) {
        // Adding an Effect subtype needs a branch here. The Boolean returned by handleCommonEffect
        // is ignored.
        when (effect) {
            is MessagesListContract.Effect.Common -> handleCommonEffect(effect.value, controllers)
        }
    }

    override fun handleCommonEffect(
        effect: CommonEffect,
        controllers: ScreenControllers,
    ): Boolean = super.handleCommonEffect(effect, controllers)
}
