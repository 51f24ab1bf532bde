/*
 * Shows a modal dialog saying a game needs a newer app version, with the game's name and the
 * required and current versions grouped in a nested card. The update button calls onUpdateClick.
 * The "later" text button and any dismiss request from the dialog window both call onDismiss, so
 * the caller decides when the dialog goes away.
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

import ir.braranix.app.coreui.overlay.dialog.AppDialogWindow
import ir.braranix.app.coreui.theme.AppColors

@Composable
fun AppUpdateDialog(
    gameName: String,
    requiredVersion: String,
    currentVersion: String,
    onUpdateClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Any dismiss request that AppDialogWindow reports goes to onDismiss, the same callback as the
    // later button.
    AppDialogWindow(onDismissRequest = onDismiss) {
        AppCard(modifier = Modifier.fillMaxWidth()) {
            // spacedBy(12.dp) puts a 12 dp gap between each pair of children: title, message,
            // inner card, update button and later button.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "نسخه‌ی جدید لازم داری",
                    color = AppColors.text,
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = "این بازی با نسخه‌ی فعلی برنامه کار نمی‌کنه، برنامه رو به‌روز کن و دوباره وارد شو.",
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center
                )
                AppCard(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = gameName,
                        color = AppColors.text,
                        style = MaterialTheme.typography.titleSmall
                    )
                    // Both version strings are shown exactly as passed in; toPersianDigits is not
                    // applied here.
                    Text(
                        text = "نیاز به نسخه‌ی $requiredVersion داره",
                        color = AppColors.textSecondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Text(
                        text = "نسخه‌ی شما: $currentVersion",
                        color = AppColors.textSecondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // This button only calls onUpdateClick, so closing the dialog after an update tap
                // is left to the caller.
                AppPrimaryButton(
                    text = "به‌روزرسانی برنامه",
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onUpdateClick
                )
                AppTextActionButton(text = "بعداً", onClick = onDismiss)
            }
        }
    }
}
