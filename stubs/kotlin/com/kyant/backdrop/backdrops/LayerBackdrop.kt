// Stand-in for the com.kyant.backdrop library (served only as an Android build): a backdrop that
// records what a node draws into a graphics layer, and one that draws over another backdrop.
package com.kyant.backdrop.backdrops

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.GlobalPositionAwareModifierNode
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Density
import com.kyant.backdrop.Backdrop

/** Holds what the node marked with [layerBackdrop] drew last, and where that node lies. */
class LayerBackdrop internal constructor(
    val graphicsLayer: GraphicsLayer,
    internal var onDraw: ContentDrawScope.() -> Unit,
) : Backdrop {
    internal var coordinates: LayoutCoordinates? = null

    override val isCoordinatesDependent: Boolean = true

    override fun DrawScope.drawBackdrop(
        density: Density,
        coordinates: LayoutCoordinates?,
        layerBlock: (GraphicsLayerScope.() -> Unit)?,
    ) {
        val source = this@LayerBackdrop.coordinates
        // The recorded layer is placed where its source node lies, seen from the drawing node.
        val offset = if (coordinates != null && source != null && coordinates.isAttached && source.isAttached) {
            coordinates.localPositionOf(source, Offset.Zero)
        } else {
            Offset.Zero
        }
        translate(offset.x, offset.y) { drawLayer(graphicsLayer) }
    }
}

@Composable
fun rememberLayerBackdrop(onDraw: ContentDrawScope.() -> Unit = { drawContent() }): LayerBackdrop {
    val layer = rememberGraphicsLayer()
    val backdrop = remember(layer) { LayerBackdrop(layer, onDraw) }
    backdrop.onDraw = onDraw
    return backdrop
}

/** Records this node's drawing (through the backdrop's onDraw) into [backdrop], then shows it. */
fun Modifier.layerBackdrop(backdrop: LayerBackdrop): Modifier = this then LayerBackdropElement(backdrop)

private data class LayerBackdropElement(val backdrop: LayerBackdrop) : ModifierNodeElement<LayerBackdropNode>() {
    override fun create() = LayerBackdropNode(backdrop)

    override fun update(node: LayerBackdropNode) {
        node.backdrop = backdrop
    }
}

private class LayerBackdropNode(var backdrop: LayerBackdrop) :
    Modifier.Node(), DrawModifierNode, GlobalPositionAwareModifierNode {

    override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        backdrop.coordinates = coordinates
    }

    override fun ContentDrawScope.draw() {
        val onDraw = backdrop.onDraw
        backdrop.graphicsLayer.record { this@draw.onDraw() }
        drawLayer(backdrop.graphicsLayer)
    }
}

/** A backdrop drawn by [onDraw], which may draw [backdrop] beneath through its argument. */
@Composable
fun rememberBackdrop(
    backdrop: Backdrop,
    onDraw: DrawScope.(drawBackdrop: () -> Unit) -> Unit,
): Backdrop = remember(backdrop, onDraw) {
    object : Backdrop {
        override val isCoordinatesDependent: Boolean = backdrop.isCoordinatesDependent

        override fun DrawScope.drawBackdrop(
            density: Density,
            coordinates: LayoutCoordinates?,
            layerBlock: (GraphicsLayerScope.() -> Unit)?,
        ) {
            val scope = this
            onDraw { with(backdrop) { scope.drawBackdrop(density, coordinates, layerBlock) } }
        }
    }
}
