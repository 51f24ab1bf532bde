/*
 * Declares how a screen turns its own effects into actions, using its view model and controllers.
 * Common effects go by default to CommonEffectHandler, and its Boolean result is passed back.
 */
package ir.braranix.app.coreui.screen.base

import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.coreui.screen.contract.UiEffect
import ir.braranix.app.coreui.screen.contract.UiEvent

interface BaseHandler<EVENT: UiEvent, EFFECT : UiEffect, VM : BaseViewModel<*, EVENT, EFFECT>> {
    fun handleEffects(
        effect: EFFECT,
        viewModel: VM,
        controllers: ScreenControllers
    )

    fun handleCommonEffect(
        effect: CommonEffect,
        controllers: ScreenControllers
    ): Boolean =
        CommonEffectHandler.handle(effect, controllers)
}
