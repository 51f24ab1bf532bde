package ir.braranix.app.features.game.presentation.screen.cuppong

import cafe.adriel.voyager.core.model.ScreenModelStore

/** Resolves the shared screen-model store for any key. */
private object ScreenModelStoreProvider2 : (String) -> ScreenModelStore {
    /**
     * Ignores the key and always returns the one shared store object.
     */
    override fun invoke(key: String): ScreenModelStore = ScreenModelStore
}
