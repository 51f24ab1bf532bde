/*
 * Defines the UI effects screens share: navigation requests that carry a Voyager Screen or pop the
 * stack, and snackbar-style toast messages.
 */
package ir.braranix.app.coreui.screen.contract

import androidx.compose.material3.SnackbarDuration
import cafe.adriel.voyager.core.screen.Screen

sealed interface CommonEffect : UiEffect {
    sealed interface Navigation : CommonEffect {
        data class Push(val screen: Screen) : Navigation
        data class Replace(val screen: Screen) : Navigation

        data class ReplaceAll(val screen: Screen) : Navigation

        data object PopUntilRoot : Navigation
        data object Pop : Navigation
    }

    /**
     * The defaults give a short message with a dismiss action and no action label or tag.
     */
    data class ShowToast(
        val message: String,
        val actionLabel: String? = null,
        val withDismissAction: Boolean = true,
        val duration: SnackbarDuration = SnackbarDuration.Short,
        val tag: String? = null,
    ) : CommonEffect
}
