/*
 * Gives descendant glass a backdrop that paints a surface color over the parent glass backdrop, so
 * glass nested in a colored surface samples what that surface shows.
 */
package ir.braranix.app.coreui.designsystem.glass

import androidx.compose.material3.LocalAbsoluteTonalElevation
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import com.kyant.backdrop.backdrops.rememberBackdrop

@Composable
fun ProvideAppSurfaceBackdrop(
    color: Color,
    content: @Composable () -> Unit
) {
    val parent = LocalAppGlassBackdrop.current
    // With no parent backdrop, or with a fully transparent color, descendants keep the current
    // backdrop unchanged.
    if (parent == null || color.alpha == 0f) {
        content()
        return
    }
    val colors = MaterialTheme.colorScheme
    val surfaceColor = if (color == colors.surface) {
        // The plain surface color is resolved with the current absolute tonal elevation.
        colors.surfaceColorAtElevation(LocalAbsoluteTonalElevation.current)
    } else color
    // The parent is drawn first and the rect second, so the color lies on top. At alpha 1 the
    // parent draw is skipped.
    val backdrop = rememberBackdrop(parent) { drawContent ->
        // Translucent surface colors let the parent backdrop show through.
        if (surfaceColor.alpha < 1f) drawContent()
        drawRect(surfaceColor)
    }
    CompositionLocalProvider(LocalAppGlassBackdrop provides backdrop, content = content)
}
