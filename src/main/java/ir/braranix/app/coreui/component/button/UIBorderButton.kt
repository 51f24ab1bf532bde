/*
 * Draws a bold, single-line bordered button in four overloads: text only, or text with optional
 * start and end icons given as IconSourceType, ImageVector or DrawableResource. Every overload
 * builds ButtonColors from the caller's colours and hands them, with the shape, border and an 8dp
 * vertical-only content padding, to AppOutlinedButton. Inside that content each overload places an
 * optional start icon, the title Text and an optional end icon in that order. A disabled look
 * comes from halving alpha on the text and the default border, not from disabled colour slots.
 */
package ir.braranix.app.coreui.component.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.ButtonColors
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

import ir.braranix.app.coreui.component.UISpacer
import ir.braranix.app.coreui.component.image.IconSourceType
import ir.braranix.app.coreui.component.image.UIIcon
import ir.braranix.app.coreui.designsystem.glass.appGlassBorderStroke

import org.jetbrains.compose.resources.DrawableResource

/**
 * The default border can read enabled only because enabled is declared before border; moving
 * enabled after border would stop the default from compiling.
 */
@Composable
fun UIBorderButton(
    title: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textColor: Color = MaterialTheme.colorScheme.onBackground,
    backgroundColor: Color = MaterialTheme.colorScheme.background,
    shape: Shape? = MaterialTheme.shapes.medium,
    border: BorderStroke? = appGlassBorderStroke(
        width = 1.dp,
        color = MaterialTheme.colorScheme.surface.copy(alpha = if (enabled) 1f else 0.5f)
    ),
    onClick: () -> Unit
) {

    // disabledContainerColor repeats backgroundColor so a disabled button keeps its fill, and only
    // the text and default border fade.
    val buttonColors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = backgroundColor,
        contentColor = textColor,
        disabledContainerColor = backgroundColor,
    )

    // Only vertical padding is given here, so the horizontal space around the content comes from
    // the Text padding alone.
    AppOutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = buttonColors,
        border = border,
        contentPadding = PaddingValues(vertical = 8.dp)
    ) {
        // copy(0.5f) sets alpha to 0.5 outright rather than scaling it, so a textColor at alpha
        // 0.8 becomes 0.5 when disabled, and one at 0.3 becomes 0.5.
        val textColorState = if (enabled) {
            textColor
        } else {
            textColor.copy(0.5f)
        }

        // softWrap = false with maxLines = 1 keeps the title on one line; wrapContentWidth lets
        // the Text take its own measured width.
        Text(
            text = title,
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .wrapContentWidth(),
            color = textColorState,
            fontWeight = FontWeight.Bold,
            softWrap = false,
            maxLines = 1
        )
    }
}

/**
 * Works like the text-only overload but adds optional IconSourceType icons, and its background
 * default is the surface colour, not the background colour.
 */
@Composable
fun UIBorderButton(
    title: String,
    modifier: Modifier = Modifier,
    startIcon: IconSourceType? = null,
    endIcon: IconSourceType? = null,
    enabled: Boolean = true,
    textColor: Color = MaterialTheme.colorScheme.onBackground,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    shape: Shape? = MaterialTheme.shapes.medium,
    border: BorderStroke? = appGlassBorderStroke(
        width = 1.dp,
        color = MaterialTheme.colorScheme.surface.copy(alpha = if (enabled) 1f else 0.5f)
    ),

    onClick: () -> Unit
) {

    val buttonColors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = backgroundColor,
        contentColor = textColor,
        disabledContainerColor = backgroundColor,
    )

    AppOutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = buttonColors,
        border = border,
        contentPadding = PaddingValues(vertical = 8.dp)
    ) {

        // The start icon is wrapped in UISpacer(8) calls on both sides, and the whole group is
        // skipped when startIcon is null.
        if (startIcon != null) {

            UISpacer(8)

            UIIcon(
                imageSource = startIcon,
                modifier = Modifier.size(20.dp),
                tintColor = textColor
            )

            UISpacer(8)
        }

        // Recomputed here because the dimmed colour is used only by the Text.
        val textColorState = if (enabled) {
            textColor
        } else {
            textColor.copy(0.5f)
        }

        // Pull the title towards the start icon when one is shown
        Text(
            text = title, modifier = Modifier
                .padding(horizontal = 8.dp)
                .wrapContentWidth()
                .offset(x = if (startIcon != null) -10.dp else 0.dp),
            color = textColorState, fontWeight = FontWeight.Bold,
            softWrap = false, maxLines = 1
        )

        // Mirrors the start-icon block after the title, so with both icons the order is spacer,
        // icon, spacer, title, spacer, icon, spacer.
        if (endIcon != null) {

            UISpacer(8)

            // Offset comes before size, so the 20dp icon is drawn 5dp toward the title while its
            // laid-out slot stays where the spacers put it.
            UIIcon(
                imageSource = endIcon,
                modifier = Modifier
                    .offset(x = -5.dp)
                    .size(20.dp),
                tintColor = textColor
            )

            UISpacer(8)
        }
    }
}

/**
 * Same layout as the IconSourceType overload, but it takes ImageVector icons and names its label
 * text instead of title.
 */
@Composable
fun UIBorderButton(
    text: String,
    modifier: Modifier = Modifier,
    startIcon: ImageVector? = null,
    endIcon: ImageVector? = null,

    enabled: Boolean = true,
    textColor: Color = MaterialTheme.colorScheme.onBackground,
    backgroundColor: Color = MaterialTheme.colorScheme.background,
    shape: Shape? = MaterialTheme.shapes.medium,
    border: BorderStroke? = appGlassBorderStroke(
        width = 1.dp,
        color = MaterialTheme.colorScheme.surface.copy(alpha = if (enabled) 1f else 0.5f)
    ),

    onClick: () -> Unit
) {

    // As in the other overloads, only the container colours and the content colour are set here.
    val buttonColors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = backgroundColor,
        contentColor = textColor,
        disabledContainerColor = backgroundColor,
    )

    AppOutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = buttonColors,
        border = border,
        contentPadding = PaddingValues(vertical = 8.dp)
    ) {

        // The ImageVector goes to UIIcon through its imageVector parameter rather than
        // imageSource.
        if (startIcon != null) {

            UISpacer(8)

            UIIcon(
                imageVector = startIcon,
                modifier = Modifier.size(20.dp),
                tintColor = textColor
            )

            UISpacer(8)
        }

        // With enabled false and a textColor at alpha 1, the title is drawn at alpha 0.5.
        val textColorState = if (enabled) {
            textColor
        } else {
            textColor.copy(0.5f)
        }

        // Pull the text towards the start icon when one is shown
        Text(
            text = text, modifier = Modifier
                .padding(horizontal = 8.dp)
                .wrapContentWidth()
                .offset(x = if (startIcon != null) -10.dp else 0.dp),
            color = textColorState, fontWeight = FontWeight.Bold,
            softWrap = false, maxLines = 1
        )

        // Mirrors the start-icon block after the text, and is skipped when endIcon is null.
        if (endIcon != null) {

            UISpacer(8)

            UIIcon(
                imageVector = endIcon,
                modifier = Modifier
                    .offset(x = -5.dp)
                    .size(20.dp),
                tintColor = textColor
            )

            UISpacer(8)
        }
    }
}

/**
 * Uses DrawableResource icons, with defaults unlike the others: the shape is ButtonDefaults.shape
 * and the default border takes the primary colour.
 */
@Composable
fun UIBorderButton(
    title: String,
    modifier: Modifier = Modifier,
    startDrawable: DrawableResource? = null,
    endDrawable: DrawableResource? = null,
    enabled: Boolean = true,
    textColor: Color = MaterialTheme.colorScheme.onBackground,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    shape: Shape? = ButtonDefaults.shape,
    border: BorderStroke? = appGlassBorderStroke(
        width = 1.dp,
        color = MaterialTheme.colorScheme.primary.copy(alpha = if (enabled) 1f else 0.5f)
    ),

    onClick: () -> Unit
) {

    // Identical colour set-up to the other overloads, so only the default parameter values tell
    // this overload's look apart.
    val buttonColors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = backgroundColor,
        contentColor = textColor,
        disabledContainerColor = backgroundColor,
    )

    // The shape and border arrive here either from the caller or from this overload's own
    // defaults.
    AppOutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = buttonColors,
        border = border,
        contentPadding = PaddingValues(vertical = 8.dp)
    ) {

        // A null startDrawable drops the start icon and both of its spacers, and the title's -10dp
        // pull is skipped too.
        if (startDrawable != null) {

            UISpacer(8)

            UIIcon(
                imageSource = startDrawable,
                modifier = Modifier.size(20.dp),
                tintColor = textColor
            )

            UISpacer(8)
        }

        val textColorState = if (enabled) {
            textColor
        } else {
            textColor.copy(0.5f)
        }

        // Pull the title towards the start drawable when one is shown
        Text(
            text = title, modifier = Modifier
                .padding(horizontal = 8.dp)
                .wrapContentWidth()
                .offset(x = if (startDrawable != null) -10.dp else 0.dp),
            color = textColorState, fontWeight = FontWeight.Bold,
            softWrap = false, maxLines = 1
        )

        // When endDrawable is null, nothing follows the title.
        if (endDrawable != null) {

            UISpacer(8)

            // The -5dp offset only moves where the icon is drawn; the Row width still counts the
            // full 20dp icon and its spacers.
            UIIcon(
                imageSource = endDrawable,
                modifier = Modifier
                    .offset(x = -5.dp)
                    .size(20.dp),
                tintColor = textColor
            )

            UISpacer(8)
        }
    }
}
