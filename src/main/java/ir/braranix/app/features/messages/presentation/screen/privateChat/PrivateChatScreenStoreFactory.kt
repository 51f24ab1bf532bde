/*
 * Returns the same ScreenModelStore object whatever key is passed in.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

import cafe.adriel.voyager.core.model.ScreenModelStore

internal object PrivateChatScreenStoreFactory : (String) -> ScreenModelStore {
    override fun invoke(key: String): ScreenModelStore = ScreenModelStore
}
