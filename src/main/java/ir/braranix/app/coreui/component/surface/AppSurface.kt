/*
 * A thin pass-through to Material3 Surface that sets the app's defaults: a rectangle, the scheme's
 * surface colour, and no tonal or shadow elevation. Every parameter goes straight to Surface, so
 * AppCard and other callers get its behaviour unchanged.
 */
package ir.braranix.app.coreui.component.surface

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The app's Material [Surface]. Glass callers pass a transparent [color] and draw the glass in
 * their own modifier.
 */
@Composable
fun AppSurface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    color: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = contentColorFor(color),
    tonalElevation: Dp = 0.dp,
    shadowElevation: Dp = 0.dp,
    border: BorderStroke? = null,
    content: @Composable () -> Unit,
) {
    // contentColor defaults to contentColorFor(color), so a caller who changes only color to a
    // scheme colour still gets the matching content colour; for any other colour, Material falls
    // back to LocalContentColor.
    Surface(
        modifier = modifier,
        shape = shape,
        color = color,
        contentColor = contentColor,
        tonalElevation = tonalElevation,
        shadowElevation = shadowElevation,
        border = border,
        content = content,
    )
}
