/*
 * Provides the stateless parts of the player profile screen: a header with a back button, an
 * identity card, and three action rows for friendship, blocking and reporting. Each part only
 * draws what it is given and passes taps to its callbacks, so the caller decides what an action
 * does and what state follows. The three action rows share one shape: a full-width AppCard holding
 * an AppSettingsRow with an icon.
 */
package ir.braranix.app.features.players.presentation.screen.playerProfile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.component.AppAvatar
import ir.braranix.app.coreui.component.AppCard
import ir.braranix.app.coreui.component.AppIconPillButton
import ir.braranix.app.coreui.component.AppSecondaryButton
import ir.braranix.app.coreui.component.AppSettingsRow
import ir.braranix.app.coreui.component.AppTextActionButton
import ir.braranix.app.coreui.component.ringColorFor
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_arrow_right
import ir.braranix.app.coreui.generated.resources.fi_rr_lock
import ir.braranix.app.coreui.generated.resources.fi_rr_shield_check
import ir.braranix.app.coreui.generated.resources.fi_rr_user
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.shared.friends.FriendshipStatus

@Composable
internal fun ProfileHeader(onBack: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        AppIconPillButton(icon = Res.drawable.fi_rr_arrow_right, onClick = onBack)
        Text(
            text = "پروفایل بازیکن",
            modifier = Modifier.weight(1f),
            color = AppColors.text,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium,
        )
        // This spacer offsets the back button, so the weighted title sits near the centre of the
        // row.
        Spacer(Modifier.width(40.dp))
    }
}

/**
 * Shows the avatar and name, then the tag with a copy action, then a message button. Copying and
 * opening a chat are left to onCopy and onMessage.
 */
@Composable
internal fun ProfileIdentityCard(
    avatarId: String,
    displayName: String,
    tag: String,
    onCopy: () -> Unit,
    onMessage: () -> Unit,
) {
    AppCard(modifier = Modifier.fillMaxWidth()) {
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            AppAvatar(avatarId = avatarId, ringColor = ringColorFor(avatarId))
            Text(displayName, color = AppColors.text, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The tag text takes the weighted width, which keeps the copy button at the end of the
            // row.
            Text("تگ: $tag", modifier = Modifier.weight(1f), color = AppColors.textSecondary, style = MaterialTheme.typography.bodyMedium)
            AppTextActionButton(text = "کپی", onClick = onCopy)
        }
        AppSecondaryButton(text = "پیام", modifier = Modifier.fillMaxWidth(), onClick = onMessage)
    }
}

/**
 * One row whose title is the action the status allows: send, withdraw, accept or remove.
 */
@Composable
internal fun FriendshipRow(status: FriendshipStatus, onAction: () -> Unit) {
    // The when covers all four statuses with no else branch. A new FriendshipStatus value stops
    // compilation until it gets its own title.
    val (title, value) = when (status) {
        // NONE has no value line, so the row shows only the action title.
        FriendshipStatus.NONE -> "درخواست دوستی" to null
        FriendshipStatus.REQUEST_SENT -> "لغو درخواست" to "درخواست فرستاده شده"
        FriendshipStatus.REQUEST_RECEIVED -> "قبول درخواست" to "درخواست دوستی برایت فرستاده"
        FriendshipStatus.FRIENDS -> "حذف از دوستان" to "دوست هستید"
    }
    AppCard(modifier = Modifier.fillMaxWidth()) {
        AppSettingsRow(title = title, icon = Res.drawable.fi_rr_user, value = value, onClick = onAction)
    }
}

@Composable
internal fun BlockRow(isBlocked: Boolean, onToggle: () -> Unit) {
    // When not blocked, the block action shows in the error colour. Once blocked, the unblock
    // action uses the normal text colour.
    AppCard(modifier = Modifier.fillMaxWidth()) {
        AppSettingsRow(
            title = if (isBlocked) "رفع مسدودیت" else "مسدود کردن",
            icon = Res.drawable.fi_rr_lock,
            titleColor = if (isBlocked) AppColors.text else AppColors.error,
            onClick = onToggle,
        )
    }
}

@Composable
internal fun ReportRow(onReport: () -> Unit) {
    AppCard(modifier = Modifier.fillMaxWidth()) {
        AppSettingsRow(title = "گزارش تخلف", icon = Res.drawable.fi_rr_shield_check, onClick = onReport)
    }
}
