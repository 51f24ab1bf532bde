/*
 * Holds a single BottomSheetState in a MutableStateFlow and exposes it read-only. show() replaces
 * the whole state, so a second call swaps out any visible sheet without invoking its dismiss
 * callback. dismiss() resets the state to its default.
 */
package ir.braranix.app.coreui.overlay.bottomsheet

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class BottomSheetControllerImpl : BottomSheetController {
    private val _state = MutableStateFlow(BottomSheetState())
    override val state: StateFlow<BottomSheetState> = _state.asStateFlow()

    override fun show(
        dismissOnBackPress: Boolean,
        dismissOnClickOutside: Boolean,
        tag: String?,
        onDismissRequest: (() -> Unit)?,
        content: @Composable () -> Unit,
    ) {
        // Each call builds a fresh state, so flags and the tag from an earlier show() never carry
        // over.
        _state.value =
            BottomSheetState(
                isVisible = true,
                content = content,
                dismissOnBackPress = dismissOnBackPress,
                dismissOnClickOutside = dismissOnClickOutside,
                onDismissRequest = onDismissRequest,
                tag = tag,
            )
    }

    override fun dismiss() {
        // The callback is taken before the reset and runs after it, so it may dismiss again or
        // show a follow-up sheet.
        val callback = _state.value.onDismissRequest
        _state.value = BottomSheetState()
        callback?.invoke()
    }
}
