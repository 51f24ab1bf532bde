/*
 * Maps any key to Voyager's single shared ScreenModelStore object, ignoring the key.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import cafe.adriel.voyager.core.model.ScreenModelStore

private object MarPeleScreenModelStore1 : (String) -> ScreenModelStore {
    override fun invoke(key: String): ScreenModelStore = ScreenModelStore
}
