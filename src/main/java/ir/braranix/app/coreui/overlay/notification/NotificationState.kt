/*
 * Immutable snapshot of one notification; the default values describe the hidden state that
 * dismiss restores. Equality also compares the onAction reference.
 */
package ir.braranix.app.coreui.overlay.notification

import androidx.compose.material3.SnackbarDuration

data class NotificationState(
    val isVisible: Boolean = false,
    val message: String? = null,
    val actionLabel: String? = null,
    val withDismissAction: Boolean = false,
    val duration: SnackbarDuration = SnackbarDuration.Short,
    val tag: String? = null,
    val title: String? = null,
    val onAction: (() -> Unit)? = null
)
