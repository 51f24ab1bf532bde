/*
 * Draws a fixed bitmap as a backdrop by building a screen-to-local matrix from the node's current
 * screen axes and origin, then drawing the bitmap under that matrix.
 */
package ir.braranix.app.coreui.designsystem.glass

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import com.kyant.backdrop.Backdrop

class SnapshotBackdrop(
    val bitmap: ImageBitmap,
    val origin: Offset,
) : Backdrop {
    override val isCoordinatesDependent: Boolean = true

    override fun DrawScope.drawBackdrop(
        density: Density,
        coordinates: LayoutCoordinates?,
        layerBlock: (GraphicsLayerScope.() -> Unit)?,
    ) {
        // Draws nothing when coordinates are missing or detached, because localToScreen needs an
        // attached node.
        val attachedCoordinates = coordinates?.takeIf(LayoutCoordinates::isAttached) ?: return
        // Clamped to 1 so that the divisions below never divide by zero for an empty node.
        val width = attachedCoordinates.size.width.toFloat().coerceAtLeast(1f)
        val height = attachedCoordinates.size.height.toFloat().coerceAtLeast(1f)

        // Screen-space axes of this node, used to map the snapshot into local space.
        val topLeft = attachedCoordinates.localToScreen(Offset.Zero)
        // Screen-space step per local pixel along x, so an unrotated, unscaled node gives (1, 0).
        val horizontal = (attachedCoordinates.localToScreen(Offset(width, 0f)) - topLeft) / width
        val vertical = (attachedCoordinates.localToScreen(Offset(0f, height)) - topLeft) / height

        // A null result skips drawing.
        val inverse = screenToLocalMatrix(
            topLeft,
            horizontal,
            vertical,
            origin,
        ) ?: return

        val previousSize = drawContext.size
        drawContext.canvas.save()
        try {
            drawContext.transform.transform(Matrix(inverse))
            drawImage(bitmap)
        } finally {
            // Restoring the canvas and size keeps the transform out of later drawing, even if
            // drawImage throws.
            drawContext.canvas.restore()
            drawContext.size = previousSize
        }
    }
}
