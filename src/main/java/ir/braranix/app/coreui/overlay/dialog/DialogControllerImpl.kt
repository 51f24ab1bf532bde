package ir.braranix.app.coreui.overlay.dialog

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DialogControllerImpl : DialogController {

    private val _state = MutableStateFlow(DialogState())
    override val state: StateFlow<DialogState> = _state.asStateFlow()

    override fun show(
        dismissOnBackPress: Boolean,
        dismissOnClickOutside: Boolean,
        tag: String?,
        onDismissRequest: (() -> Unit)?,
        content: @Composable () -> Unit
    ) {
        // Replaces any dialog already shown without calling its onDismissRequest.
        _state.value = DialogState(
            isVisible            = true,
            content              = content,
            dismissOnBackPress   = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            onDismissRequest     = onDismissRequest,
            tag                  = tag
        )
    }

    override fun dismiss() {
        // Takes the callback before the reset below, which would drop it, and runs it after; with
        // nothing shown, the default state has no callback.
        val callback = _state.value.onDismissRequest
        _state.value = DialogState()
        callback?.invoke()
    }
}
