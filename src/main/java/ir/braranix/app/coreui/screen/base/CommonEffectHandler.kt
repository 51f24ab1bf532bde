/*
 * Maps each CommonEffect onto the screen controllers. Navigation variants call the matching
 * navigation operation, with push going through controllers.showScreen, and a toast passes all its
 * fields to the notification controller. Every branch returns true, meaning handled.
 */
package ir.braranix.app.coreui.screen.base

import ir.braranix.app.coreui.screen.contract.CommonEffect

object CommonEffectHandler {

    fun handle(
        effect: CommonEffect,
        controllers: ScreenControllers
    ): Boolean = when (effect) {
        is CommonEffect.Navigation.Push -> {
            controllers.showScreen(effect.screen)
            true
        }
        is CommonEffect.Navigation.Replace -> {
            controllers.navigation.replace(effect.screen)
            true
        }
        is CommonEffect.Navigation.ReplaceAll -> {
            controllers.navigation.replaceAll(effect.screen)
            true
        }
        CommonEffect.Navigation.Pop -> {
            controllers.navigation.pop()
            true
        }
        CommonEffect.Navigation.PopUntilRoot -> {
            controllers.navigation.popUntil()
            true
        }
        is CommonEffect.ShowToast -> {
            controllers.notification.show(
                effect.message,
                effect.actionLabel,
                effect.withDismissAction,
                effect.duration,
                effect.tag
            )
            true
        }
    }
}
