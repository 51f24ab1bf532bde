package ir.braranix.app.coreui.overlay.bottomsheet

import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

/**
 * Shows the current content of [controller] in a modal bottom sheet while its state is visible.
 */
@Composable
fun BottomSheetHost(controller: BottomSheetController) {
    // Recomposes on every state change; a hidden state removes the sheet from composition
    // entirely.
    val state by controller.state.collectAsState()

    if (state.isVisible) {
        // Remembered per controller, so recompositions reuse one dismiss callback.
        AppModalBottomSheet(
            onDismissRequest = remember(controller) { controller::dismiss },
            properties =
                ModalBottomSheetProperties(state.dismissOnBackPress, state.dismissOnClickOutside),
            content = { state.content?.invoke() },
        )
    }
}
