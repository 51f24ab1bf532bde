/*
 * Draws the blocked users screen's header row and the placeholder shown when the list is empty.
 * Both are stateless: the header only forwards the back tap, and the title changes with the count
 * it is given.
 */
package ir.braranix.app.features.players.presentation.screen.blockedUsers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.component.AppIconPillButton
import ir.braranix.app.coreui.component.toPersianDigits
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_arrow_right
import ir.braranix.app.coreui.theme.AppColors

/**
 * Back button and the title, with the number of blocked users once there are any.
 */
@Composable
internal fun BlockedUsersHeader(count: Int, onBack: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppIconPillButton(icon = Res.drawable.fi_rr_arrow_right, onClick = onBack)
        // A count of 3 puts (3) after the title in Persian digits. A count of 0 or less shows the
        // plain title.
        Text(
            text = if (count > 0) "کاربران مسدود ($count)".toPersianDigits() else "کاربران مسدود",
            modifier = Modifier.weight(1f),
            color = AppColors.text,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium,
        )
        // This spacer offsets the back button on the other side, so the weighted title sits near
        // the centre of the row.
        Spacer(Modifier.width(40.dp))
    }
}

/**
 * Placeholder for an empty blocked list. It fills the width and centres its texts in whatever
 * height the caller's modifier gives it.
 */
@Composable
internal fun BlockedUsersEmptyState(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("کسی را مسدود نکرده‌ای", color = AppColors.text, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Text(
            "کاربرانی که از پروفایل یا گفتگو مسدود کنی اینجا نشان داده می‌شوند.",
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp, start = 24.dp, end = 24.dp),
            color = AppColors.textSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
