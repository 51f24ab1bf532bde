/*
 * Provides Modifier helpers that apply the floating-control glass style, either with an explicit
 * backdrop or with one read from a composition local.
 */
package ir.braranix.app.coreui.designsystem.glass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import com.kyant.backdrop.Backdrop

/**
 * Defaults to null, so floatingControlGlass passes no backdrop unless an ancestor provides one.
 */
val LocalFloatingControlBackdrop: ProvidableCompositionLocal<Backdrop?> = compositionLocalOf { null }

@Composable
fun Modifier.floatingControlGlass(
    shape: Shape,
    color: Color,
): Modifier = floatingGlass(
    backdrop = LocalFloatingControlBackdrop.current,
    shape = shape,
    color = color,
)

@Composable
fun Modifier.floatingGlass(
    backdrop: Backdrop?,
    shape: Shape,
    color: Color,
): Modifier = appGlass(
    backdrop,
    shape,
    color,
    AppGlassStyle.floatingControl,
)
