/*
 * Gives input fields a glass background: it picks a backdrop from composition locals, passes it to
 * appGlass with the input style and a tint, then draws a 1 dp outlineVariant border over the same
 * shape.
 */
package ir.braranix.app.coreui.component.input

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.kyant.backdrop.Backdrop
import ir.braranix.app.coreui.designsystem.glass.AppGlassStyle
import ir.braranix.app.coreui.designsystem.glass.LocalAppGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.LocalFloatingControlBackdrop
import ir.braranix.app.coreui.designsystem.glass.appGlass
import ir.braranix.app.coreui.designsystem.glass.appGlassBorder

/**
 * Defaults to null, so inputs use the other backdrops unless a caller provides one here.
 */
val LocalAppInputBackdrop: ProvidableCompositionLocal<Backdrop?> = compositionLocalOf<Backdrop?> { null }

@Composable
fun Modifier.appInputGlass(
    shape: Shape = AppInputDefaults.shape,
    color: Color = MaterialTheme.colorScheme.surface
): Modifier {
    // Takes the first non-null of the input, floating-control and app-wide backdrops; if all three
    // are null, null is passed on.
    val backdrop = LocalAppInputBackdrop.current
        ?: LocalFloatingControlBackdrop.current
        ?: LocalAppGlassBackdrop.current
    // Fully transparent colors fall back to the surface color.
    val safeColor = if (color.alpha > 0f) color else MaterialTheme.colorScheme.surface

    return this
        .appGlass(
            backdrop = backdrop,
            shape = shape,
            tint = safeColor,
            style = AppGlassStyle.input
        )
        .appGlassBorder(1.dp, MaterialTheme.colorScheme.outlineVariant, shape)
}
