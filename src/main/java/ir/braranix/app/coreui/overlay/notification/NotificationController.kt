/*
 * Contract for posting and clearing a snackbar notification: show posts one, dismiss clears it,
 * and the UI reads the current notification from state.
 */
package ir.braranix.app.coreui.overlay.notification

import androidx.compose.material3.SnackbarDuration
import kotlinx.coroutines.flow.StateFlow

interface NotificationController {

    val state: StateFlow<NotificationState>

    fun show(
        message: String,
        actionLabel: String? = null,
        withDismissAction: Boolean = false,
        duration: SnackbarDuration = SnackbarDuration.Short,
        tag: String? = null,
        title: String? = null,
        onAction: (() -> Unit)? = null,
    )

    fun dismiss()
}
