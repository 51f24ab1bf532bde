/*
 * Contract for a state-driven bottom sheet host: show() describes the sheet to display, dismiss()
 * hides it, and observers read state.
 */
package ir.braranix.app.coreui.overlay.bottomsheet

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.StateFlow

interface BottomSheetController {
    val state: StateFlow<BottomSheetState>

    fun show(
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = true,
        tag: String? = null,
        onDismissRequest: (() -> Unit)? = null,
        content: @Composable () -> Unit,
    )

    fun dismiss()
}
