/*
 * Shows an icon as the anchor of a tooltip, optionally clickable and wrapped with a badge. The
 * three overloads at the end wrap a drawable resource, an image vector or a bitmap in UIIcon and
 * hand it to the content-based version as its iconContent. The content-based version normalizes
 * the nullable inputs, turning a null badge into BadgeItem.None and a null shape into Capsule,
 * then picks a clickable or a static container depending on onClick.
 */
package ir.braranix.app.coreui.component.button.iconbutton

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipAnchorPosition
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.kyant.shapes.Capsule
import ir.braranix.app.coreui.component.button.AppIconButton
import ir.braranix.app.coreui.component.image.UIBadgeIcon
import ir.braranix.app.coreui.component.image.UIIcon
import org.jetbrains.compose.resources.DrawableResource

/**
 * this is an Icon with a tooltip
 *
 * Without [onClick] it is just a padded Icon.
 */
@Composable
fun UIIconButton(
    modifier: Modifier = Modifier,
    tooltip: String? = null,
    badgeItem: BadgeItem? = BadgeItem.None,
    shape: Shape? = MaterialTheme.shapes.large,
    onClick: (() -> Unit)? = null,
    iconContent: @Composable () -> Unit,
) {
    // The tooltip sits above the anchor with no gap, and its state is remembered per call site, so
    // each button shows and hides its tooltip on its own.
    TooltipBox(
        positionProvider = TooltipDefaults.rememberTooltipPositionProvider(
            positioning = TooltipAnchorPosition.Above,
            spacingBetweenTooltipAndAnchor = 0.dp,
        ),
        tooltip = {
            tooltip?.let {
                PlainTooltip {
                    Text(text = tooltip)
                }
            }
        },
        state = rememberTooltipState(),
        modifier = modifier,
    ) {
        // shape is only used in the clickable branch; without onClick it has no effect.
        if (onClick != null) {
            AppIconButton(
                onClick = onClick,
                shape = shape ?: Capsule(),
            ) {
                // Passing badgeItem = null explicitly renders the same as the BadgeItem.None
                // default.
                UIBadgeIcon(item = badgeItem ?: BadgeItem.None) {
                    iconContent()
                }
            }
        } else {
            // The caller's modifier goes to the TooltipBox, not to this Box, so only the fixed
            // 16.dp padding applies here.
            Box(modifier = Modifier.padding(16.dp)) {
                UIBadgeIcon(item = badgeItem ?: BadgeItem.None) {
                    iconContent()
                }
            }
        }
    }
}

/**
 * In these overloads the icon is the first parameter and modifier comes later, so positional
 * arguments line up differently than in the content-based version.
 */
@Composable
fun UIIconButton(
    icon: DrawableResource,
    tooltip: String? = null,
    badgeItem: BadgeItem? = BadgeItem.None,
    modifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
    shape: Shape? = MaterialTheme.shapes.large,
    onClick: (() -> Unit)? = null,
) {
    UIIconButton(
        modifier = modifier,
        tooltip = tooltip,
        badgeItem = badgeItem,
        shape = shape,
        onClick = onClick,
    ) {
        UIIcon(drawable = icon, tint = tint)
    }
}

/**
 * Same delegation as the drawable overload, drawing an image vector.
 */
@Composable
fun UIIconButton(
    icon: ImageVector,
    tooltip: String? = null,
    badgeItem: BadgeItem? = BadgeItem.None,
    modifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
    shape: Shape? = MaterialTheme.shapes.large,
    onClick: (() -> Unit)? = null,
) {
    UIIconButton(
        modifier = modifier,
        tooltip = tooltip,
        badgeItem = badgeItem,
        shape = shape,
        onClick = onClick,
    ) {
        UIIcon(icon = icon, tint = tint)
    }
}

/**
 * Same delegation, drawing a bitmap with the given tint.
 */
@Composable
fun UIIconButton(
    icon: ImageBitmap,
    tooltip: String? = null,
    badgeItem: BadgeItem? = BadgeItem.None,
    modifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
    shape: Shape? = MaterialTheme.shapes.large,
    onClick: (() -> Unit)? = null,
) {
    UIIconButton(
        modifier = modifier,
        tooltip = tooltip,
        badgeItem = badgeItem,
        shape = shape,
        onClick = onClick,
    ) {
        UIIcon(bitmap = icon, tint = tint)
    }
}
