/*
 * Routes profile effects to screen actions: each Common effect is unwrapped and passed to
 * handleCommonEffect, which defers entirely to BaseHandler. Koin's @Factory supplies a new
 * instance per injection.
 */
package ir.braranix.app.features.profile.presentation.screen.profile

import ir.braranix.app.coreui.screen.base.BaseHandler
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.screen.contract.CommonEffect
import org.koin.core.annotation.Factory

@Factory
class ProfileScreenHandler :
    BaseHandler<ProfileContract.Event, ProfileContract.Effect, ProfileScreenViewModel> {

    override fun handleEffects(
        effect: ProfileContract.Effect,
        viewModel: ProfileScreenViewModel,
        controllers: ScreenControllers,
    ) {
        // The sealed Effect makes this when exhaustive, so any new effect type must add a branch
        // here.
        when (effect) {
            is ProfileContract.Effect.Common -> handleCommonEffect(effect.value, controllers)
        }
    }

    /** Custom Common effects — currently none. */
    override fun handleCommonEffect(
        effect: CommonEffect,
        controllers: ScreenControllers,
    ): Boolean = super.handleCommonEffect(effect, controllers)
}
