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
        // Replaces any sheet already shown without calling that sheet's onDismissRequest.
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
        // The callback runs before the reset, so state still holds the dismissed sheet while it
        // runs.
        _state.value.onDismissRequest?.invoke()
        _state.value = BottomSheetState()
    }
}
