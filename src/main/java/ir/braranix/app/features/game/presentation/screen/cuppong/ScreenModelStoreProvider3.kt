package ir.braranix.app.features.game.presentation.screen.cuppong

import cafe.adriel.voyager.core.model.ScreenModelStore

/** Resolves the shared screen-model store for any key. */
private object ScreenModelStoreProvider3 : (String) -> ScreenModelStore {
    /**
     * Any key, including an empty one, yields the same singleton store.
     */
    override fun invoke(key: String): ScreenModelStore = ScreenModelStore
}
