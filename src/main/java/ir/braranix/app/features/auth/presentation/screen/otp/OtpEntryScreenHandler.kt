/*
 * Turns OTP screen effects into actions: each Common effect is unwrapped and its CommonEffect
 * passed, with the screen controllers, to handleCommonEffect. Koin's @Factory builds a new handler
 * whenever one is resolved.
 */
package ir.braranix.app.features.auth.presentation.screen.otp

import ir.braranix.app.coreui.screen.base.BaseHandler
import ir.braranix.app.coreui.screen.base.ScreenControllers
import org.koin.core.annotation.Factory

@Factory
class OtpEntryScreenHandler : BaseHandler<
    OtpEntryContract.Event,
    OtpEntryContract.Effect,
    OtpEntryScreenViewModel
    > {

    override fun handleEffects(
        effect: OtpEntryContract.Effect,
        viewModel: OtpEntryScreenViewModel,
        controllers: ScreenControllers
    ) {
        // Sealed Effect makes this when exhaustive, so adding a subtype requires a branch here.
        when (effect) {
            is OtpEntryContract.Effect.Common -> handleCommonEffect(effect.value, controllers)
        }
    }
}
