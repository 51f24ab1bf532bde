/*
 * Immutable snapshot of one dialog; the defaults describe the hidden state with no content,
 * callback or tag, and both dismiss flags true.
 */
package ir.braranix.app.coreui.overlay.dialog

import androidx.compose.runtime.Composable

data class DialogState(
    val isVisible: Boolean = false,
    val content: (@Composable () -> Unit)? = null,
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val onDismissRequest: (() -> Unit)? = null,
    val tag: String? = null
)
