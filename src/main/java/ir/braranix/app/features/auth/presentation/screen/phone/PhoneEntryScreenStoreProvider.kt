/*
 * Maps any key to the single ScreenModelStore object, ignoring the key.
 */
package ir.braranix.app.features.auth.presentation.screen.phone

import cafe.adriel.voyager.core.model.ScreenModelStore

private object PhoneEntryScreenStoreProvider : (String) -> ScreenModelStore {
    override operator fun invoke(key: String) = ScreenModelStore
}
