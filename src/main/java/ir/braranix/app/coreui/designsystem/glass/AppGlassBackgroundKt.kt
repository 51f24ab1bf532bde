/*
 * Adds two Modifier shorthands that paint a background in a shape, one with a solid color and one
 * with a brush and alpha, both defaulting to a rectangle.
 */
@file:JvmName("AppGlassBackgroundKt")

package ir.braranix.app.coreui.designsystem.glass

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

fun Modifier.appGlassBackground(
    color: Color,
    shape: Shape = RectangleShape
): Modifier = background(color = color, shape = shape)

fun Modifier.appGlassBackground(
    brush: Brush,
    shape: Shape = RectangleShape,
    alpha: Float = 1f
): Modifier = background(brush = brush, shape = shape, alpha = alpha)
