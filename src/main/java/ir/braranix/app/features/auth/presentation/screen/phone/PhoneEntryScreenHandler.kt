/*
 * Routes phone-entry screen effects to their handlers; each Common effect is passed, with the
 * screen controllers, to handleCommonEffect from BaseHandler.
 */
package ir.braranix.app.features.auth.presentation.screen.phone

import ir.braranix.app.coreui.screen.base.BaseHandler
import ir.braranix.app.coreui.screen.base.ScreenControllers
import org.koin.core.annotation.Factory

/**
 * Effect handler for [PhoneEntryScreen], resolved through Koin.
 */
@Factory
class PhoneEntryScreenHandler :
    BaseHandler<PhoneEntryScreenContract.Event, PhoneEntryScreenContract.Effect, PhoneEntryScreenViewModel> {
    override fun handleEffects(
        effect: PhoneEntryScreenContract.Effect,
        viewModel: PhoneEntryScreenViewModel,
        controllers: ScreenControllers,
    ) {
        // The when covers the sealed Effect type exhaustively, so adding an Effect subtype stops
        // compilation until a branch is added here.
        when (effect) {
            is PhoneEntryScreenContract.Effect.Common ->
                handleCommonEffect(effect.value, controllers)
        }
    }
}
