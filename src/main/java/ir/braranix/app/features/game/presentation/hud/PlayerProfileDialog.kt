/*
 * Shows a player's name and avatar in an alert dialog with a cancel action and an optional action
 * that hands off to the caller's onViewProfile callback.
 */
package ir.braranix.app.features.game.presentation.hud

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.cancel
import ir.braranix.app.coreui.generated.resources.game_profile_view
import ir.braranix.app.coreui.component.AppAvatar
import ir.braranix.app.coreui.overlay.dialog.AppAlertDialog
import org.jetbrains.compose.resources.stringResource

/**
 * دیالوگِ پروفایلِ بازیکن؛ دکمهٔ «مشاهدهٔ پروفایل» فقط وقتی canViewProfile برقرار باشد نشان داده می‌شود.
 */

@Composable
fun PlayerProfileDialog(
    name: String,
    avatarId: String,
    canViewProfile: Boolean,
    onViewProfile: () -> Unit,
    onDismiss: () -> Unit,
) {
    // An outside dismiss request and the cancel button both call the same onDismiss, so the caller
    // hides the dialog in one place.
    AppAlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(name) },
        text = {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // The avatar is centered across the full dialog width at a fixed 72 dp.
                AppAvatar(avatarId = avatarId, size = 72.dp)
            }
        },
        confirmButton = {
            if (canViewProfile) TextButton(onClick = onViewProfile) {
                Text(stringResource(Res.string.game_profile_view))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(Res.string.cancel))
            }
        },
    )
}
