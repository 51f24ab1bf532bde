/*
 * Same shape as the first variant: any string key maps to the ScreenModelStore object.
 */
package ir.braranix.app.features.game.presentation.screen.dotsandboxes

import cafe.adriel.voyager.core.model.ScreenModelStore

internal object DotsAndBoxesGameScreenContentInlinedRememberScreenModel2 : (String) -> ScreenModelStore {
    override fun invoke(it: String): ScreenModelStore {
        return ScreenModelStore
    }
}
