/*
 * Binds the navigator to the state reader while this composable is in composition, re-binding when
 * either changes and unbinding on dispose; any reader other than NavigationStateReaderImpl throws.
 */
package ir.braranix.app.coreui.navigation.controller

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

import cafe.adriel.voyager.navigator.Navigator

@Composable
fun NavigationStateBinder(
    navigator: Navigator,
    reader: NavigationStateReader,
) {
    val impl = reader as? NavigationStateReaderImpl
        ?: error("NavigationStateReader must be NavigationStateReaderImpl.")

    DisposableEffect(navigator, impl) {
        impl.bind(navigator)
        onDispose { impl.unbind(navigator) }
    }
}
