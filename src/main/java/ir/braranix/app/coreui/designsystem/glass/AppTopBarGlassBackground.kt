/*
 * Draws the top bar's glass at half resolution and scales it back up to full size. The layout step
 * measures the content at half the available size, then places it on a layer scaled by 2 from the
 * top-left corner. The backdrop passed to appGlass is wrapped so the source draws at 0.5 scale
 * into that half-size area. The blur radii are halved to match. DownsampledTopBarBackdrop saves
 * the canvas, scales it, enlarges the draw size and delegates to the source, then resets the size
 * and restores the canvas.
 */
package ir.braranix.app.coreui.designsystem.glass

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density

import com.kyant.backdrop.Backdrop

/**
 * Used for the backdrop scale and the blur radii. The layout below hard-codes halving and a scale
 * of 2, which match this value of 0.5.
 */
private const val TopBarBackdropScale = 0.5f

/**
 * Glass background for the top bar. The glass is rendered at half resolution and
 * scaled back up to the full size.
 */
@Composable
internal fun AppTopBarGlassBackground(
    backdrop: Backdrop,
    modifier: Modifier = Modifier,
) {
    // Keyed on the backdrop, so a new wrapper is made only when a different backdrop instance
    // arrives.
    val sampledBackdrop = remember(backdrop) {
        DownsampledTopBarBackdrop(backdrop)
    }
    // The blur runs in the half-size layer and is then doubled on screen, so halved radii give the
    // on-screen look of the full radii.
    val style = AppGlassStyle.topBar
    Box(
        modifier = modifier
            .clipToBounds()
            .layout { measurable, constraints ->
                val width = constraints.maxWidth
                val height = constraints.maxHeight
                // Rounding up keeps odd sizes covered: a width of 101 gives 51, which scales to
                // 102 instead of 100. A width of 0 gives 0, which is raised to 1.
                val sampledWidth = ((width + 1) / 2).coerceAtLeast(1)
                val sampledHeight = ((height + 1) / 2).coerceAtLeast(1)
                val placeable = measurable.measure(Constraints.fixed(sampledWidth, sampledHeight))
                // The parent still sees the full size, although the child was measured at half
                // size.
                layout(width, height) {
                    placeable.placeWithLayer(0, 0) {
                        // The origin is the top-left corner, so the doubled layer grows right and
                        // down from the (0, 0) placement.
                        transformOrigin = TransformOrigin(0f, 0f)
                        scaleX = 2f
                        scaleY = 2f
                    }
                }
            }
            .appGlass(
                backdrop = sampledBackdrop,
                shape = RectangleShape,
                tint = MaterialTheme.colorScheme.surfaceContainerLow,
                style = style.copy(
                    blurRadius = style.blurRadius * TopBarBackdropScale,
                    balancedBlurRadius = style.balancedBlurRadius * TopBarBackdropScale
                )
            ),
    )
}

/**
 * Draws the source backdrop scaled down to half size, enlarging the draw size so the
 * source still covers the whole area.
 */
private class DownsampledTopBarBackdrop(
    private val source: Backdrop
) : Backdrop {
    override val isCoordinatesDependent: Boolean = source.isCoordinatesDependent

    override fun DrawScope.drawBackdrop(
        density: Density,
        coordinates: LayoutCoordinates?,
        layerBlock: (GraphicsLayerScope.() -> Unit)?
    ) {
        // Saving first lets the outer finally undo the scale transform even if the source throws.
        drawContext.canvas.save()
        try {
            drawContext.transform.scale(
                TopBarBackdropScale,
                TopBarBackdropScale,
                Offset.Zero
            )
            val originalSize = drawContext.size
            // Dividing by 0.5 doubles the size. For example, a 200x50 area becomes 400x100, so the
            // source fills the area it would cover at full size, and the 0.5 scale fits that back
            // into 200x50.
            drawContext.size = originalSize / TopBarBackdropScale
            try {
                with(source) {
                    drawBackdrop(density, coordinates, layerBlock)
                }
            } finally {
                // The draw size is not part of the canvas save state, so it gets its own reset.
                drawContext.size = originalSize
            }
        } finally {
            drawContext.canvas.restore()
        }
    }
}
