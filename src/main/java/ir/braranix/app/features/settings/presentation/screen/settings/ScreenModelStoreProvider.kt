/*
 * Maps every key string to the single ScreenModelStore object and ignores the key.
 */
package ir.braranix.app.features.settings.presentation.screen.settings

import cafe.adriel.voyager.core.model.ScreenModelStore

object ScreenModelStoreProvider : (String) -> ScreenModelStore {
    override fun invoke(it: String): ScreenModelStore {
        return ScreenModelStore
    }
}
