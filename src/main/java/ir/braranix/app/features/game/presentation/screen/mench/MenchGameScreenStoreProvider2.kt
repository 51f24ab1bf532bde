/*
 * A public function object that ignores its string argument and always returns the Voyager
 * ScreenModelStore singleton.
 */
package ir.braranix.app.features.game.presentation.screen.mench

import cafe.adriel.voyager.core.model.ScreenModelStore

object MenchGameScreenStoreProvider2 : (String) -> ScreenModelStore {
    override fun invoke(it: String): ScreenModelStore = ScreenModelStore
}
