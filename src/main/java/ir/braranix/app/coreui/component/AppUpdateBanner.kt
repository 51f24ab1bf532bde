/*
 * Draws a stateless, rounded, accent-colored row that tells the user an update exists, with a
 * message, an update button and a close icon. Both callbacks fire only on taps, so hiding the
 * banner after onDismiss is the caller's job.
 */
package ir.braranix.app.coreui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_cross_small
import ir.braranix.app.coreui.theme.AppColors

/**
 * Banner announcing that a newer app version ([versionName]) is available.
 *
 *  - **Update** → [onUpdateClick].
 *  - **Close** → [onDismiss] via the `fi_rr_cross_small` icon.
 */
@Composable
fun AppUpdateBanner(
    versionName: String,
    onUpdateClick: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // One dark color serves as the text and icon tint and as the update button's fill; the
    // button's text uses the accent, which reverses the banner's scheme.
    val fg = Color(0xFF2B2000)
    // Clipping before the background gives the accent fill its 12dp rounded corners. The 4dp end
    // padding is smaller than the start padding because the close icon adds its own padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(AppColors.accent)
            .padding(start = 12.dp, top = 6.dp, end = 4.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // weight(1f) gives the message all the width the button and icon leave, so a long
        // versionName wraps instead of pushing them off the row.
        Text(
            "نسخه\u200cی جدید ($versionName) هم\u200cاکنون موجوده",
            Modifier.weight(1f),
            color = fg, style = MaterialTheme.typography.bodySmall,
        )
        // Clip and background come before clickable, so the ripple stays rounded; padding comes
        // after it, so the whole pill is tappable.
        Text(
            "به\u200cروزرسانی",
            Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(fg)
                .clickable(onClick = onUpdateClick)
                .padding(horizontal = 12.dp, vertical = 6.dp),
            color = AppColors.accent, style = MaterialTheme.typography.labelLarge,
        )
        // A 32dp size less 6dp padding on each side leaves a 20dp glyph inside a 32dp tap target.
        AppIcon(
            Res.drawable.fi_rr_cross_small,
            Modifier
                .size(32.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = onDismiss)
                .padding(6.dp),
            fg,
        )
    }
}
