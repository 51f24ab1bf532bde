package ir.braranix.app.features.subscription.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import ir.braranix.app.coreui.component.AppConfirmDialog
import ir.braranix.app.features.subscription.application.SubscriptionManager

import org.koin.compose.koinInject

/**
 * Global host for the premium prompt. While `SubscriptionManager.premiumPrompt`
 * holds a reason, it is shown through the shared `AppConfirmDialog`.
 *
 * The confirm button starts the purchase via `SubscriptionManager.startPurchase`
 * (ignored while a purchase is busy) and shows the returned status/error note
 * under the prompt; dismissing clears the note and the prompt.
 */
@Composable
fun PremiumPromptHost() {
    val subscription = koinInject<SubscriptionManager>()
    val prompt by subscription.premiumPrompt.collectAsState()
    val busy by subscription.busy.collectAsState()
    // Remembered above the early return, so a note survives a prompt that is cleared elsewhere;
    // only dismissing here resets it.
    var statusNote by remember { mutableStateOf<String?>(null) }

    val reason = prompt ?: return

    val title = "نیاز به اشتراک"
    val subtitle = if (statusNote != null) "$reason\n\n$statusNote" else reason
    // Busy changes only the label; onConfirm checks busy itself, so taps during a purchase start
    // nothing.
    val confirmLabel = if (busy) "صبر کن..." else "خرید اشتراک"
    val dismissLabel = "بعداً"

    AppConfirmDialog(
        title = title,
        message = subtitle,
        confirmText = confirmLabel,
        dismissText = dismissLabel,
        onConfirm = {
            if (!busy) subscription.startPurchase { statusNote = it }
        },
        onDismiss = {
            statusNote = null
            subscription.dismissPrompt()
        },
    )
}
