/*
 * Chooses between two ways of drawing a screen's bottom bar. When a backdrop is given and glass is
 * enabled for the bottom bar, it draws a floating rounded row that blurs, lenses and tints what
 * lies behind it. Otherwise it uses the standard Material 3 bottom app bar. Both paths take the
 * same insets and row content, so callers can switch modes without changing their content.
 */
package ir.braranix.app.coreui.designsystem.scaffold.bottombar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.drawBackdrop
import com.kyant.backdrop.effects.blur
import com.kyant.backdrop.effects.lens
import com.kyant.backdrop.effects.vibrancy
import ir.braranix.app.coreui.designsystem.glass.AppGlassComponent
import ir.braranix.app.coreui.designsystem.glass.isAppGlassEnabled

@Composable
fun ScreenBottomBar(
    modifier: Modifier = Modifier,
    windowInsets: WindowInsets = BottomAppBarDefaults.windowInsets,
    backdrop: Backdrop? = null,
    content: @Composable RowScope.() -> Unit,
) {
    // Both conditions must hold, so a null backdrop always gets the Material bar whatever the
    // glass setting says.
    if (backdrop != null && isAppGlassEnabled(AppGlassComponent.BottomBar)) {
        val shape = RoundedCornerShape(32.dp)
        // Painted over the blurred backdrop at 65% opacity, so the items stay readable while the
        // background still shows through.
        val tint = MaterialTheme.colorScheme.surface.copy(alpha = 0.65f)

        // Insets and the 12dp/8dp padding come before drawBackdrop, so the glass panel floats away
        // from the screen edges instead of spanning them. Clipping after the backdrop keeps the
        // row's children inside the 32dp corners.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .windowInsetsPadding(windowInsets)
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .drawBackdrop(
                    backdrop = backdrop,
                    shape = { shape },
                    effects = {
                        vibrancy()
                        blur(8.dp.toPx())
                        lens(16f.dp.toPx(), 16f.dp.toPx())
                    },
                    onDrawSurface = { drawRect(tint) }
                )
                .clip(shape)
                .height(72.dp)
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = content
        )
    } else {
        // The caller's modifier is passed through unchanged, with none of the glass padding,
        // height or shape.
        BottomAppBar(
            modifier = modifier,
            windowInsets = windowInsets,
            content = content
        )
    }
}
