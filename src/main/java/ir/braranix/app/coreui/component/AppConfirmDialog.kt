package ir.braranix.app.coreui.component

import androidx.compose.runtime.Composable
import ir.braranix.app.coreui.overlay.dialog.AppDialog

/**
 * A question with a confirm and a dismiss button, shown while it is composed. Neither button
 * closes it by itself: the caller stops composing it.
 *
 * Screens name the same parts in several ways, and each group below means one thing:
 * - the body text: [message], [description], [body], [subtitle];
 * - the confirm label: [confirmText], [confirmLabel], [primaryText];
 * - the dismiss label: [dismissText], [dismissLabel], [cancelText], [secondaryText];
 * - the confirm action: [onConfirm], [onPrimary];
 * - the dismiss action: [onDismiss], [onCancel], [onSecondary].
 *
 * [onDismissRequest] (a tap outside or a back press) defaults to the dismiss action.
 */
@Composable
fun AppConfirmDialog(
    title: String,
    message: String? = null,
    confirmText: String? = null,
    dismissText: String? = null,
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onDismissRequest: (() -> Unit)? = null,
    description: String? = null,
    body: String? = null,
    subtitle: String? = null,
    confirmLabel: String? = null,
    primaryText: String? = null,
    dismissLabel: String? = null,
    cancelText: String? = null,
    secondaryText: String? = null,
    onPrimary: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    onSecondary: (() -> Unit)? = null,
) {
    val dismiss = onSecondary ?: onCancel ?: onDismiss
    AppDialog(
        show = true,
        onDismissRequest = onDismissRequest ?: dismiss,
        title = title,
        message = message ?: description ?: body ?: subtitle,
        confirmButtonText = confirmText ?: confirmLabel ?: primaryText ?: "تأیید",
        onConfirm = onPrimary ?: onConfirm,
        dismissButtonText = dismissText ?: dismissLabel ?: cancelText ?: secondaryText ?: "انصراف",
        onDismiss = dismiss,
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
