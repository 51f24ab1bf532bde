/*
 * Draws a drawable resource as a Material icon with no content description. The tint defaults to
 * the current LocalContentColor.
 */
package ir.braranix.app.coreui.component

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

@Composable
fun AppIcon(
    drawable: DrawableResource,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    Icon(
        painter = painterResource(drawable),
        contentDescription = null,
        modifier = modifier,
        tint = tint,
    )
}
