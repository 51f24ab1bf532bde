/*
 * Draws icons through the Material3 Icon composable from three kinds of source: a
 * compose-resources drawable, an ImageVector or an ImageBitmap. The overload taking a nullable
 * IconSourceType wraps its source as a Painter and draws nothing for null, while the other three
 * overloads pass their source straight to Icon. Every overload tints with the current
 * LocalContentColor unless told otherwise.
 */
package ir.braranix.app.coreui.component.image

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

@Composable
fun UIIcon(
    icon: IconSourceType?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
    contentDescription: String? = null,
) {
    // A null icon emits nothing, so the call takes no layout space.
    if (icon != null) Icon(
        toPainter(icon),
        contentDescription,
        modifier,
        tint,
    )
}

/**
 * Must be composable because painterResource and rememberVectorPainter are, and the when has no
 * else branch, so any new IconSourceType case needs a branch here.
 */
@Composable
private fun toPainter(icon: IconSourceType): Painter = when (icon) {
    is IconSourceType.Drawable -> painterResource(icon.drawable)
    is IconSourceType.Icon -> rememberVectorPainter(icon.icon)
    is IconSourceType.Bitmap -> BitmapPainter(icon.bitmap)
}

@Composable
fun UIIcon(
    drawable: DrawableResource,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
    contentDescription: String? = null,
) {
    Icon(
        painterResource(drawable),
        contentDescription,
        modifier,
        tint,
    )
}

@Composable
fun UIIcon(
    icon: ImageVector,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
    contentDescription: String? = null,
) {
    Icon(
        icon,
        contentDescription,
        modifier,
        tint,
    )
}

/**
 * Icon applies the tint to the bitmap too, so passing Color.Unspecified keeps its own colours.
 */
@Composable
fun UIIcon(
    bitmap: ImageBitmap,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
    contentDescription: String? = null,
) {
    Icon(
        bitmap,
        contentDescription,
        modifier,
        tint,
    )
}
