/*
 * Contract for showing one composable dialog at a time and hiding it, with the current dialog
 * exposed as observable state.
 */
package ir.braranix.app.coreui.overlay.dialog

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.StateFlow

interface DialogController {
    val state: StateFlow<DialogState>
    fun show(
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = true,
        tag: String? = null,
        onDismissRequest: (() -> Unit)? = null,
        content: @Composable () -> Unit
    )
    fun dismiss()
}
