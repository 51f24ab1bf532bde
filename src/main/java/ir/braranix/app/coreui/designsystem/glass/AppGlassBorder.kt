package ir.braranix.app.coreui.designsystem.glass

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.Dp

/**
 * Converts a flat stroke color into the layered gradient border used by glass surfaces.
 *
 * Both ends are blended toward white, while the section near the start is made more
 * transparent.
 */
internal fun appGlassBorderStroke(
    width: Dp,
    color: Color,
): BorderStroke =
    BorderStroke(
        width = width,
        brush = Brush.linearGradient(
            0f to lerp(color, Color.White.copy(alpha = color.alpha), 0.65f),
            0.35f to color.copy(alpha = color.alpha * 0.55f),
            0.65f to color,
            1f to lerp(color, Color.White.copy(alpha = color.alpha), 0.35f),
        ),
    )

/** Builds a stroke from [brush] and applies the glass border treatment to it. */
internal fun appGlassBorderStroke(
    width: Dp,
    brush: Brush,
): BorderStroke =
    BorderStroke(width = width, brush = brush).asGlassBorder()

/**
 * Returns this stroke unchanged unless its brush is a [SolidColor], in which case the
 * color is expanded into the glass gradient border.
 */
internal fun BorderStroke.asGlassBorder(): BorderStroke {
    // Only a SolidColor brush is expanded. Gradient brushes, including one this file already
    // built, pass through unchanged, so applying the treatment twice gives the same stroke.
    val solidColor = (brush as? SolidColor)?.value ?: return this
    // The gradient keeps the input alpha. For a color at alpha 0.8, the start stop is 65% toward
    // white at alpha 0.8, the 0.35 stop drops to alpha 0.44, and the 0.65 stop is the color
    // itself.
    return appGlassBorderStroke(width = width, color = solidColor)
}

/** Draws [border] in [shape], applying the glass border treatment to it. */
internal fun Modifier.appGlassBorder(
    border: BorderStroke,
    shape: Shape = RectangleShape,
): Modifier =
    border(border = border.asGlassBorder(), shape = shape)

/** Convenience overload for a solid base color that is expanded into the shared gradient. */
internal fun Modifier.appGlassBorder(
    width: Dp,
    color: Color,
    shape: Shape = RectangleShape,
): Modifier =
    border(border = appGlassBorderStroke(width = width, color = color), shape = shape)

/** Draws a border with [brush], applying the glass border treatment to it. */
internal fun Modifier.appGlassBorder(
    width: Dp,
    brush: Brush,
    shape: Shape = RectangleShape,
): Modifier =
    appGlassBorder(
        border = BorderStroke(width = width, brush = brush),
        shape = shape,
    )
