/*
 * Returns Voyager's single ScreenModelStore object for any key; the string argument is ignored.
 */
package ir.braranix.app.features.game.presentation.screen.basketball

import cafe.adriel.voyager.core.model.ScreenModelStore

internal object ScreenModelStoreProvider1 : (String) -> ScreenModelStore {
    override fun invoke(it: String): ScreenModelStore = ScreenModelStore
}
