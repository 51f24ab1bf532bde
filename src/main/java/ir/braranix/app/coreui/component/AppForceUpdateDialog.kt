/*
 * Shows an update prompt that the user cannot close from inside the dialog itself. The dialog
 * window holds a full-width card with a centred column of a title, an explanation, a line with
 * both version names and a full-width button. The button's onUpdateClick, supplied by the caller,
 * is the only action the dialog offers.
 */
package ir.braranix.app.coreui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import ir.braranix.app.coreui.overlay.dialog.AppDialogWindow
import ir.braranix.app.coreui.theme.AppColors

@Composable
fun AppForceUpdateDialog(
    latestVersionName: String,
    currentVersionName: String,
    onUpdateClick: () -> Unit,
) {
    // onDismissRequest does nothing, and both dismiss flags are false. Back presses and outside
    // taps therefore neither close the dialog nor notify the caller, so hiding it depends on the
    // caller's state.
    AppDialogWindow(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        ),
    ) {
        AppCard(modifier = Modifier.fillMaxWidth()) {
            // spacedBy(12.dp) puts 12 dp between neighbours, giving three gaps for the four
            // children.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "برنامه باید به‌روز بشه",
                    style = MaterialTheme.typography.titleMedium,
                    color = AppColors.text,
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = "این نسخه از تیله دیگه پشتیبانی نمی‌شه. برای ادامه، برنامه رو به‌روزرسانی کن.",
                    style = MaterialTheme.typography.bodySmall,
                    color = AppColors.textSecondary,
                    textAlign = TextAlign.Center,
                )
                // Both version names are inserted exactly as passed in, with no comparison; the
                // caller decides whether an update is required.
                Text(
                    text = "نسخه‌ی شما: $currentVersionName  ·  نسخه‌ی جدید: $latestVersionName",
                    style = MaterialTheme.typography.bodySmall,
                    color = AppColors.textSecondary,
                    textAlign = TextAlign.Center,
                )
                // A click only forwards to onUpdateClick, and the dialog stays on screen while the
                // caller keeps composing it.
                AppPrimaryButton(
                    text = "به‌روزرسانی برنامه",
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onUpdateClick,
                )
            }
        }
    }
}
