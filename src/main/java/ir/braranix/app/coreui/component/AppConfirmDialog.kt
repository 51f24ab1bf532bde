package ir.braranix.app.coreui.component

import androidx.compose.runtime.Composable
import ir.braranix.app.coreui.overlay.dialog.AppDialog

/**
 * A question with a confirm and a dismiss button, shown while it is composed. Neither button
 * closes it by itself: the caller stops composing it. [onDismissRequest] (a tap outside or a back
 * press) defaults to [onDismiss].
 */
@Composable
fun AppConfirmDialog(
    title: String,
    message: String? = null,
    confirmText: String = "تأیید",
    dismissText: String = "انصراف",
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onDismissRequest: () -> Unit = onDismiss,
) {
    AppDialog(
        show = true,
        onDismissRequest = onDismissRequest,
        title = title,
        message = message,
        confirmButtonText = confirmText,
        onConfirm = onConfirm,
        dismissButtonText = dismissText,
        onDismiss = onDismiss,
    )
}

/**
 * A notice with one button that closes it; a tap outside or a back press closes it too.
 */
@Composable
fun AppInfoDialog(
    title: String,
    message: String,
    dismissLabel: String = "باشه",
    onDismiss: () -> Unit,
) {
    AppDialog(
        show = true,
        onDismissRequest = onDismiss,
        title = title,
        message = message,
        confirmButtonText = dismissLabel,
        onConfirm = onDismiss,
    )
}
