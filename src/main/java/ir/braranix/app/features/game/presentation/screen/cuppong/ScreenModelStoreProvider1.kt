package ir.braranix.app.features.game.presentation.screen.cuppong

import cafe.adriel.voyager.core.model.ScreenModelStore

/** Resolves the shared screen-model store for any key. */
private object ScreenModelStoreProvider1 : (String) -> ScreenModelStore {
    /**
     * The key is ignored, so every key maps to the same singleton store.
     */
    override fun invoke(key: String): ScreenModelStore = ScreenModelStore
}
