/*
 * Draws a bold, single-line text button, with optional start and end icons that can be given as
 * IconSourceType, ImageVector or DrawableResource, or left out. Each public overload turns its
 * icons into composable slots, and a null icon becomes a null slot. All four hand these slots, the
 * text, colour, padding and click handler to one private body. The body lays out the row of start
 * icon, text and end icon inside AppTextButton.
 */
package ir.braranix.app.coreui.component.button

import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.component.UISpacer
import ir.braranix.app.coreui.component.image.IconSourceType
import ir.braranix.app.coreui.component.image.UIIcon
import org.jetbrains.compose.resources.DrawableResource

/**
 * Passes no icon slots, so the body draws only the text and adds no spacers.
 */
@Composable
fun UITextButton(
     text: String,
     enable: Boolean = true,
     modifier: Modifier = Modifier,
     paddingHorizontal: Int = 16,
     textColor: Color =  MaterialTheme.colorScheme.primary,
     onClick: () -> Unit
){
    UITextButtonBody(
        text = text,
        enabled = enable,
        paddingHorizontal = paddingHorizontal,
        onClick = onClick,
        modifier = modifier,
        textColor = textColor
    )
}


@Composable
fun UITextButton(
    text: String,
    enable: Boolean = true,
    modifier: Modifier = Modifier,
    paddingHorizontal: Int = 16,
    textColor: Color =  MaterialTheme.colorScheme.primary,
    startIcon: IconSourceType? = null,
    endIcon: IconSourceType? = null,
    onClick: () -> Unit
){
    // The let call turns a null icon into a null slot, so neither that icon nor its spacer is
    // drawn. A non-null icon becomes a lambda that draws UIIcon tinted with textColor, so the icon
    // matches the text.
    UITextButtonBody(
        text = text,
        enabled = enable,
        paddingHorizontal = paddingHorizontal,
        onClick = onClick,
        modifier = modifier,
        textColor = textColor,
        start = startIcon?.let { icon -> { UIIcon(icon , tint = textColor)} },
        end = endIcon?.let { icon -> { UIIcon(icon , tint = textColor)} },
    )
}


@Composable
fun UITextButton(
    text: String,
    enable: Boolean = true,
    modifier: Modifier = Modifier,
    paddingHorizontal: Int = 16,
    textColor: Color =  MaterialTheme.colorScheme.primary,
    startIcon: ImageVector? = null,
    endIcon: ImageVector? = null,
    onClick: () -> Unit
){
    // Same slot building as the IconSourceType overload, but it calls the UIIcon variant that
    // takes an ImageVector.
    UITextButtonBody(
        text = text,
        enabled = enable,
        paddingHorizontal = paddingHorizontal,
        onClick = onClick,
        modifier = modifier,
        textColor = textColor,
        start = startIcon?.let { icon -> { UIIcon(icon , tint = textColor)} },
        end = endIcon?.let { icon -> { UIIcon(icon , tint = textColor)} },
    )
}


@Composable
fun UITextButton(
    text: String,
    enable: Boolean = true,
    modifier: Modifier = Modifier,
    paddingHorizontal: Int = 16,
    textColor: Color =  MaterialTheme.colorScheme.primary,
    startDrawable: DrawableResource? = null,
    endDrawable: DrawableResource? = null,
    onClick: () -> Unit
){
    // Same slot building again, this time with the UIIcon variant that takes a DrawableResource.
    UITextButtonBody(
        text = text,
        enabled = enable,
        paddingHorizontal = paddingHorizontal,
        onClick = onClick,
        modifier = modifier,
        textColor = textColor,
        start = startDrawable?.let { icon -> { UIIcon(icon , tint = textColor)} },
        end = endDrawable?.let { icon -> { UIIcon(icon , tint = textColor)} },
    )
}


/**
 * Shared body for every overload. A slot is drawn only when it is non-null.
 */
@Composable
private fun UITextButtonBody(
    text: String,
    enabled: Boolean,
    modifier: Modifier,
    paddingHorizontal: Int,
    textColor: Color,
    onClick: () -> Unit,
    start: (@Composable () -> Unit)? = null,
    end: (@Composable () -> Unit)? = null
){
    // PaddingValues(horizontal = ...) sets only the left and right padding and leaves top and
    // bottom at zero. For example, the default 16 gives 16.dp on each side and no vertical
    // padding.
    AppTextButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = MaterialTheme.shapes.medium,
        colors = ButtonDefaults.textButtonColors(
            contentColor = textColor,
            // Disabled text keeps the tint at 30% of its alpha
            disabledContentColor = textColor.copy(alpha = textColor.alpha * 0.3f)
        ),
        contentPadding = PaddingValues(horizontal = paddingHorizontal.dp),
        content = {
            if (start != null) {
                start.invoke()
                // The 8-unit gap sits only between an icon and the text, so a button with no icons
                // has no extra space.
                UISpacer(space = 8)
            }
            Text(
                text = text,
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                modifier = Modifier
                    .wrapContentWidth()
                    .basicMarquee(iterations = Int.MAX_VALUE)
            )
            if (end != null) {
                // Mirrors the start slot: the gap comes before the end icon and only when that
                // icon exists.
                UISpacer(space = 8)
                end.invoke()
            }
        }
    )
}
