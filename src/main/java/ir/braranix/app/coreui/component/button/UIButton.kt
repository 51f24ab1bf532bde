/*
 * Chooses one of four button renderings from a ButtonType and passes the shared styling on to it.
 * The icon source is settled first: an ImageVector wins over a DrawableResource, and with neither
 * the source is null. An icon button draws nothing without an icon. The text-based kinds still
 * render, turning a null text into an empty string and a null click handler into a no-op. A null
 * tint falls back to a color-scheme color chosen per kind.
 */
package ir.braranix.app.coreui.component.button

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.component.button.iconbutton.BadgeItem
import ir.braranix.app.coreui.component.button.iconbutton.ButtonType
import ir.braranix.app.coreui.component.button.iconbutton.UIIconButton
import ir.braranix.app.coreui.component.image.IconSourceType
import org.jetbrains.compose.resources.DrawableResource

/**
 * Draws a button of the given [buttonType]; its icon comes from [icon], or else from [drawable].
 */
@Composable
fun UIButton(
    buttonType: ButtonType = ButtonType.Icon,
    @Suppress("AutoBoxing")
    icon: ImageVector? = null,
    @Suppress("AutoBoxing")
    drawable: DrawableResource? = null,
    text: String? = null,
    tooltip: String? = null,
    isSelected: Boolean = false,
    badgeItem: BadgeItem? = BadgeItem.None,
    modifier: Modifier = Modifier,
    shape: Shape? = RoundedCornerShape(12.dp),
    tint: Color? = null,
    onClick: (() -> Unit)? = null,
) {


    // When both icon and drawable are passed, the vector is used and the drawable is ignored, so
    // icon=X with drawable=Y gives IconSourceType.Icon(X).
    val iconType = when {
        icon != null -> IconSourceType.Icon(icon)
        drawable != null -> IconSourceType.Drawable(drawable)
        else -> null
    }

    // The when is exhaustive over the four ButtonType kinds, so adding a kind means adding a
    // branch here.
    when (buttonType) {
        ButtonType.Icon -> {
            when (iconType) {
                is IconSourceType.Icon -> {
                    // The tooltip, badge and nullable onClick reach only the icon-button calls;
                    // the text-based kinds do not receive tooltip or badgeItem.
                    UIIconButton(
                        icon = iconType.icon,
                        tooltip = tooltip,
                        badgeItem = badgeItem,
                        modifier = modifier,
                        tint = tint ?: MaterialTheme.colorScheme.primary,
                        shape = shape,
                        onClick = onClick,
                    )
                }

                is IconSourceType.Drawable -> {
                    UIIconButton(
                        drawable = iconType.drawable,
                        tooltip = tooltip,
                        badgeItem = badgeItem,
                        modifier = modifier,
                        tint = tint ?: MaterialTheme.colorScheme.primary,
                        shape = shape,
                        onClick = onClick,
                    )
                }

                is IconSourceType.Bitmap -> {
                    UIIconButton(
                        bitmap = iconType.bitmap,
                        tooltip = tooltip,
                        badgeItem = badgeItem,
                        modifier = modifier,
                        tint = tint ?: MaterialTheme.colorScheme.primary,
                        shape = shape,
                        onClick = onClick,
                    )
                }

                // With no icon or drawable, an Icon-type button emits no UI at all, so the
                // modifier is never applied and nothing can be clicked.
                null -> {}
            }
        }

        ButtonType.PrimaryButton -> {
            // The default content color here is onPrimary, unlike the primary default used by the
            // icon, border and text kinds.
            UIPrimaryButton(
                text = text ?: "",
                modifier = modifier,
                iconSource = iconType,
                contentTextColor = tint ?: MaterialTheme.colorScheme.onPrimary,
                shape = shape,
                onClick = onClick ?: {}
            )
        }

        ButtonType.BorderButton -> {
            UIBorderButton(
                text = text ?: "",
                modifier = modifier,
                iconSource = iconType,
                contentTextColor = tint ?: MaterialTheme.colorScheme.primary,
                shape = shape,
                onClick = onClick ?: {}
            )
        }

        ButtonType.TextButton -> {
            // No shape is passed to the text button, so a caller's shape has no effect on this
            // kind.
            UITextButton(
                text = text ?: "",
                modifier = modifier,
                contentTextColor = tint ?: MaterialTheme.colorScheme.primary,
                iconSource = iconType,
                onClick = onClick ?: {}
            )
        }
    }
}
