/*
 * Returns Voyager's single ScreenModelStore object whatever key is passed; the string is never
 * read.
 */
package ir.braranix.app.features.game.presentation.screen.basketball

import cafe.adriel.voyager.core.model.ScreenModelStore

internal object ScreenModelStoreProvider2 : (String) -> ScreenModelStore {
    override fun invoke(it: String): ScreenModelStore = ScreenModelStore
}
