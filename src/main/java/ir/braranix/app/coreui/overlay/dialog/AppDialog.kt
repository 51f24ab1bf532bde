package ir.braranix.app.coreui.overlay.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import ir.braranix.app.coreui.component.AppIcon
import org.jetbrains.compose.resources.DrawableResource

/**
 * A reusable dialog container for modal popups.
 * It enforces a consistent layout and behavior, such as a non-dismissable loading state.
 *
 * @param show Controls the visibility of the dialog.
 * @param onDismissRequest Lambda to be called when the dialog is dismissed (e.g., by clicking outside or back press).
 * @param title The title of the dialog (optional).
 * @param message The main message body of the dialog (optional).
 * @param iconDrawable The icon to display at the top of the dialog (optional).
 * @param iconTint The tint color for the icon.
 * @param confirmButtonText The text for the positive action button (optional).
 * @param onConfirm The lambda to invoke when the positive button is clicked.
 * @param confirmButtonEnabled Controls the enabled state of the positive button.
 * @param confirmButtonColor The container color of the positive button.
 * @param dismissButtonText The text for the negative action button (optional).
 * @param onDismiss Lambda to invoke when the negative button is clicked. Defaults to onDismissRequest.
 * @param isLoading If true, displays a progress indicator instead of buttons and disables dismissal.
 * @param content An optional composable slot to display additional UI below the message and above the buttons.
 */
@Composable
fun AppDialog(
    show: Boolean,
    onDismissRequest: () -> Unit,
    title: String? = null,
    message: String? = null,
    iconDrawable: DrawableResource? = null,
    iconTint: Color = MaterialTheme.colorScheme.primary,
    // Confirmation button
    confirmButtonText: String? = null,
    onConfirm: (() -> Unit)? = null,
    confirmButtonEnabled: Boolean = true,
    confirmButtonColor: Color? = null,
    // Dismiss button
    dismissButtonText: String? = null,
    onDismiss: (() -> Unit)? = null,
    // State
    isLoading: Boolean = false,
    // Optional content slot
    content: @Composable (() -> Unit)? = null
) {
    // When show is false nothing is composed, so the window leaves composition and any state
    // remembered inside it is dropped.
    if (show) {
        // Prevent dismissal while loading
        val handleDismissRequest = remember(isLoading, onDismissRequest) {
            {
                // The keys include isLoading so the lambda is rebuilt with the current flag.
                // Dismissal is refused while loading even if the window calls this lambda by a
                // path the properties below don't cover.
                if (!isLoading) {
                    onDismissRequest()
                }
            }
        }

        AppDialogWindow(
            onDismissRequest = handleDismissRequest,
            properties = DialogProperties(
                dismissOnBackPress = !isLoading,
                dismissOnClickOutside = !isLoading,
                usePlatformDefaultWidth = false
            )
        ) {
            AppDialogSurface(
                modifier = Modifier
                    .padding(24.dp)
                    .widthIn(max = 500.dp)
                    .fillMaxWidth(),
                color = MaterialTheme.colorScheme.surface,
                tonalElevation = 6.dp
            ) {
                Column(
                    modifier = Modifier.padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    iconDrawable?.let { icon ->
                        AppIcon(
                            icon,
                            Modifier.size(64.dp),
                            iconTint
                        )
                        // Each spacer follows its own element, so an absent icon, title or message
                        // leaves no gap behind.
                        Spacer(modifier = Modifier.height(16.dp))
                    }

                    title?.let {
                        Text(
                            text = it,
                            style = MaterialTheme.typography.titleLarge,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                    }

                    message?.let {
                        Text(
                            text = it,
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Center
                        )
                        // The larger gap after the message separates the text block from the
                        // content slot or the button row.
                        Spacer(modifier = Modifier.height(24.dp))
                    }

                    // Render the optional content slot if it exists
                    if (content != null) {
                        content()
                        Spacer(modifier = Modifier.height(24.dp))
                    }

                    // While loading, both buttons are replaced rather than disabled, so neither
                    // button callback can fire until isLoading turns false.
                    if (isLoading) {
                        CircularProgressIndicator(modifier = Modifier.padding(vertical = 8.dp))
                    } else {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            if (dismissButtonText != null) {
                                // Without onDismiss the button falls back to onDismissRequest, so
                                // a caller only needs to pass one dismiss handler.
                                val handleDismiss = remember(onDismiss, onDismissRequest) {
                                    { onDismiss?.invoke() ?: onDismissRequest() }
                                }
                                OutlinedButton(
                                    onClick = handleDismiss,
                                    modifier = Modifier.weight(1f),
                                    shape = MaterialTheme.shapes.medium
                                ) {
                                    Text(dismissButtonText)
                                }
                            }

                            if (confirmButtonText != null) {
                                // Only the container color is overridden. Content and disabled
                                // colors keep the theme defaults.
                                val safeButtonColors = if (confirmButtonColor != null) {
                                    ButtonDefaults.buttonColors(containerColor = confirmButtonColor)
                                } else {
                                    ButtonDefaults.buttonColors()
                                }

                                val buttonShape = MaterialTheme.shapes.medium
                                // With onConfirm null the button is still shown and enabled, but a
                                // click does nothing.
                                val handleConfirm: () -> Unit = remember(onConfirm) { { onConfirm?.invoke() } }
                                Button(
                                    onClick = handleConfirm,
                                    modifier = Modifier.weight(1f),
                                    enabled = confirmButtonEnabled,
                                    shape = buttonShape,
                                    colors = safeButtonColors
                                ) {
                                    Text(confirmButtonText)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Passing null for confirmText or dismissText hides that button. onDismiss serves as both the
 * dismiss request and the dismiss button action.
 */
@Composable
fun AppConfirmationDialog(
    show: Boolean,
    title: String,
    message: String,
    confirmText: String? = "تایید",
    dismissText: String? = "انصراف",
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // isLoading keeps its default here, so this dialog can always be dismissed by back press or an
    // outside click.
    AppDialog(
        show = show,
        onDismissRequest = onDismiss,
        title = title,
        message = message,
        confirmButtonText = confirmText,
        onConfirm = onConfirm,
        dismissButtonText = dismissText,
        onDismiss = onDismiss
    )
}
