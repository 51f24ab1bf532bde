/*
 * Keeps the current notification in a MutableStateFlow and exposes it read-only through state.
 * Each show call replaces the whole state, and dismiss resets it to defaults, so only the latest
 * notification is ever held.
 */
package ir.braranix.app.coreui.overlay.notification

import androidx.compose.material3.SnackbarDuration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class NotificationControllerImpl : NotificationController {

    private val _state = MutableStateFlow(NotificationState())
    override val state: StateFlow<NotificationState> = _state.asStateFlow()

    override fun show(
        message: String,
        actionLabel: String?,
        withDismissAction: Boolean,
        duration: SnackbarDuration,
        tag: String?,
        title: String?,
        onAction: (() -> Unit)?
    ) {
        // A second show overwrites any visible notification instead of queueing it, and StateFlow
        // emits nothing if the new state equals the current one.
        _state.value = NotificationState(
            isVisible = true,
            message = message,
            actionLabel = actionLabel,
            withDismissAction = withDismissAction,
            duration = duration,
            tag = tag,
            title = title,
            onAction = onAction
        )
    }

    override fun dismiss() {
        // Defaults give isVisible false and a null message, which observers treat as nothing
        // shown.
        _state.value = NotificationState()
    }
}
