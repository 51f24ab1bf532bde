/*
 * Draws the app's primary action button in four overloads that differ only in whether and how
 * start and end icons are given: none, an IconSourceType, an ImageVector or a DrawableResource.
 * Every overload passes its colors, shape and modifier to AppButton and makes the button clickable
 * only when enabled && !loading. While loading is true, AppLoadingView replaces the label and
 * icons, except for the IconSourceType overload's end icon, which stays visible. In every overload
 * the label is a single bold line that does not wrap, and it dims when enabled is false.
 */
package ir.braranix.app.coreui.component.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ir.braranix.app.coreui.component.AppLoadingView
import ir.braranix.app.coreui.component.UISpacer
import ir.braranix.app.coreui.component.image.IconSourceType
import ir.braranix.app.coreui.component.image.UIIcon

import org.jetbrains.compose.resources.DrawableResource

/**
 * Text-only variant. With loading true and enabled true, the text is replaced by AppLoadingView
 * and clicks are still blocked, because AppButton receives the combined flag.
 */
@Composable
fun UIPrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    textColor: Color = MaterialTheme.colorScheme.onPrimary,
    color: Color = MaterialTheme.colorScheme.primary,
    shape: Shape = MaterialTheme.shapes.large,
    onClick: () -> Unit,
) {
    // disabledContainerColor equals color, so the fill does not change when the button is disabled
    // or loading; only the text alpha below shows the disabled state. The content padding is
    // vertical only, so the horizontal gap comes from the text's own 8dp padding.
    AppButton(
        onClick = onClick,
        enabled = enabled && !loading,
        contentPadding = PaddingValues(vertical = 8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = color,
            contentColor = textColor,
            disabledContainerColor = color,
        ),
        shape = shape,
        modifier = modifier
    ) {
        if (loading) {
            AppLoadingView()
        } else {
            // The color checks enabled alone rather than the combined flag, so with enabled false
            // an opaque onPrimary is drawn at 0.5 alpha. softWrap false together with maxLines 1
            // keeps a long label on one line instead of making the button taller.
            Text(
                text = text,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .wrapContentWidth(),
                color = if (enabled) textColor else textColor.copy(alpha = 0.5f),
                fontWeight = FontWeight.Bold,
                softWrap = false,
                maxLines = 1
            )
        }
    }
}


/**
 * Variant whose icons are IconSourceType values drawn by UIIcon at 20dp and tinted with textColor,
 * so they dim together with nothing but their own tint.
 */
@Composable
fun UIPrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    startIcon: IconSourceType? = null,
    endIcon: IconSourceType? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    textColor: Color = MaterialTheme.colorScheme.onPrimary,
    color: Color = MaterialTheme.colorScheme.primary,
    shape: Shape = MaterialTheme.shapes.large,
    onClick: () -> Unit,
) {
    AppButton(
        onClick = onClick,
        enabled = enabled && !loading,
        contentPadding = PaddingValues(vertical = 8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = color,
            contentColor = textColor,
            disabledContainerColor = color,
        ),
        shape = shape,
        modifier = modifier
    ) {
        if (loading) {
            AppLoadingView()
        } else {
            // A spacer is placed on each side of the start icon, and the text below is then
            // shifted toward it.
            startIcon?.let {
                UISpacer(8)
                UIIcon(startIcon, Modifier.size(20.dp), textColor)
                UISpacer(8)
            }
            // offset moves only where the text is drawn, not its measured width. With a start
            // icon, the label is pulled 10dp left into its own 8dp padding and the spacer, which
            // tightens the gap to the icon while the button keeps the same width.
            Text(
                text = text,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .wrapContentWidth()
                    .offset(x = if (startIcon != null) (-10).dp else 0.dp),
                color = if (enabled) textColor else textColor.copy(alpha = 0.5f),
                fontWeight = FontWeight.Bold,
                softWrap = false,
                maxLines = 1
            )
        }

        // This block sits outside the loading if/else, so the end icon is drawn next to
        // AppLoadingView while loading, as well as next to the text. The -5dp offset nudges it
        // toward the label without freeing the space reserved for it.
        endIcon?.let {
            UISpacer(8)
            UIIcon(
                endIcon,
                Modifier
                    .offset(x = (-5).dp)
                    .size(20.dp),
                textColor
            )
            UISpacer(8)
        }
    }
}


/**
 * Same layout for ImageVector icons, but here both icons are inside the non-loading branch, so a
 * loading button shows only AppLoadingView.
 */
@Composable
fun UIPrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    startIcon: ImageVector? = null,
    endIcon: ImageVector? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    textColor: Color = MaterialTheme.colorScheme.onPrimary,
    color: Color = MaterialTheme.colorScheme.primary,
    shape: Shape = MaterialTheme.shapes.large,
    onClick: () -> Unit,
) {
    AppButton(
        onClick = onClick,
        enabled = enabled && !loading,
        contentPadding = PaddingValues(vertical = 8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = color,
            contentColor = textColor,
            disabledContainerColor = color,
        ),
        shape = shape,
        modifier = modifier
    ) {
        if (loading) {
            AppLoadingView()
        } else {
            startIcon?.let {
                UISpacer(8)
                UIIcon(startIcon, Modifier.size(20.dp), textColor)
                UISpacer(8)
            }
            Text(
                text = text,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .wrapContentWidth()
                    .offset(x = if (startIcon != null) (-10).dp else 0.dp),
                color = if (enabled) textColor else textColor.copy(alpha = 0.5f),
                fontWeight = FontWeight.Bold,
                softWrap = false,
                maxLines = 1
            )

            // The end icon follows the text inside the else branch. Its -5dp offset draws it
            // closer to the label, while the layout still reserves its full 20dp and both spacers.
            endIcon?.let {
                UISpacer(8)
                UIIcon(
                    endIcon,
                    Modifier
                        .offset(x = (-5).dp)
                        .size(20.dp),
                    textColor
                )
                UISpacer(8)
            }
        }
    }
}

/**
 * Same layout as the ImageVector overload, with icons given as DrawableResource values. Callers
 * reach this overload by naming startDrawable or endDrawable, since the parameter names differ
 * from the other overloads.
 */
@Composable
fun UIPrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    startDrawable: DrawableResource? = null,
    endDrawable: DrawableResource? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    textColor: Color = MaterialTheme.colorScheme.onPrimary,
    color: Color = MaterialTheme.colorScheme.primary,
    shape: Shape = MaterialTheme.shapes.large,
    onClick: () -> Unit,
) {
    AppButton(
        onClick = onClick,
        enabled = enabled && !loading,
        contentPadding = PaddingValues(vertical = 8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = color,
            contentColor = textColor,
            disabledContainerColor = color,
        ),
        shape = shape,
        modifier = modifier
    ) {
        if (loading) {
            AppLoadingView()
        } else {
            startDrawable?.let {
                UISpacer(8)
                UIIcon(startDrawable, Modifier.size(20.dp), textColor)
                UISpacer(8)
            }
            Text(
                text = text,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .wrapContentWidth()
                    .offset(x = if (startDrawable != null) (-10).dp else 0.dp),
                color = if (enabled) textColor else textColor.copy(alpha = 0.5f),
                fontWeight = FontWeight.Bold,
                softWrap = false,
                maxLines = 1
            )

            endDrawable?.let {
                UISpacer(8)
                UIIcon(
                    endDrawable,
                    Modifier
                        .offset(x = (-5).dp)
                        .size(20.dp),
                    textColor
                )
                UISpacer(8)
            }
        }
    }
}
