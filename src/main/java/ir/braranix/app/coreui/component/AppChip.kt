/*
 * Renders a small text badge whose background and text colors come from a chip variant, optionally
 * preceded by a dot. The variant is first resolved to a color pair, and that one foreground color
 * is shared by both the dot and the label.
 */
package ir.braranix.app.coreui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ir.braranix.app.coreui.theme.AppColors

/**
 * Rounded pill badge with an optional leading dot, colored by [variant].
 */
@Composable
fun AppChip(
    text: String,
    modifier: Modifier = Modifier,
    variant: AppChipVariant = AppChipVariant.Neutral,
    leadingDot: Boolean = false,
) {
    // The exhaustive when over the enum yields a (background, foreground) pair that is
    // destructured here; adding an AppChipVariant entry fails compilation until a branch is added.
    val (bg, fg) = when (variant) {
        AppChipVariant.Neutral -> AppColors.Chip.neutralBg to AppColors.Chip.neutralFg
        AppChipVariant.Accent -> AppColors.Chip.accentBg to AppColors.Chip.accentFg
        AppChipVariant.Warning -> AppColors.Chip.warningBg to AppColors.Chip.warningFg
        AppChipVariant.Success -> AppColors.Chip.successBg to AppColors.Chip.successFg
        AppChipVariant.Error -> AppColors.Chip.errorBg to AppColors.Chip.errorFg
    }

    // Background is applied before padding so the fill covers the padded area;
    // RoundedCornerShape(50) means 50 percent corners, giving fully round ends at any height.
    Row(
        modifier = modifier
            .background(bg, RoundedCornerShape(50))
            .padding(horizontal = 10.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The dot reuses the foreground color so it matches the label text.
        if (leadingDot) {
            Box(
                Modifier
                    .size(6.dp)
                    .background(fg, CircleShape),
            )
            Spacer(Modifier.width(6.dp))
        }
        Text(text = text, color = fg, style = MaterialTheme.typography.labelSmall)
    }
}
