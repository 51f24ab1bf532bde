/*
 * Renders one full-width settings row laid out as an optional icon, a title over an optional value
 * line, an optional trailing slot and an optional pill badge. The enabled flag controls both the
 * dimming of the row's content and whether the row reacts to taps.
 */
package ir.braranix.app.coreui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.theme.AppColors
import org.jetbrains.compose.resources.DrawableResource

/**
 * Leaving each optional parameter null drops its part of the row.
 */
@Composable
fun AppSettingsRow(
    title: String,
    modifier: Modifier = Modifier,
    icon: DrawableResource? = null,
    value: String? = null,
    badge: String? = null,
    enabled: Boolean = true,
    titleColor: Color = AppColors.text,
    onClick: (() -> Unit)? = null,
    trailing: @Composable (() -> Unit)? = null,
) {
    // When disabled, the icon, title and value are drawn at 45 percent alpha. The badge keeps its
    // full colour.
    val contentAlpha = if (enabled) 1f else 0.45f
    // The clickable modifier is added only when the row is enabled and onClick is non-null, so a
    // disabled row or a row without a handler ignores taps. It comes before padding, so the padded
    // area also responds to taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(if (enabled && onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 4.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) {
            AppIcon(
                icon,
                Modifier.size(20.dp),
                tint = AppColors.textSecondary.copy(alpha = contentAlpha),
            )
        }
        // With weight 1f, the text column takes all the width left over, which pushes the trailing
        // slot and the badge to the row's end.
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = titleColor.copy(alpha = contentAlpha),
                style = MaterialTheme.typography.bodyLarge,
            )
            if (value != null) {
                // The value line is forced to left-to-right direction and start alignment,
                // whatever the surrounding layout direction.
                Text(
                    text = value,
                    color = AppColors.textSecondary.copy(alpha = contentAlpha),
                    style = MaterialTheme.typography.bodySmall.copy(
                        textAlign = TextAlign.Start,
                        textDirection = TextDirection.Ltr,
                    ),
                )
            }
        }
        // The trailing content is placed before the badge, so when both are given the badge sits
        // last.
        trailing?.invoke()
        if (badge != null) {
            // RoundedCornerShape(50) rounds each corner by 50 percent of the shape's size, which
            // gives the badge a pill shape.
            Surface(
                shape = RoundedCornerShape(50),
                color = AppColors.surfaceVariant,
            ) {
                Text(
                    text = badge,
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
