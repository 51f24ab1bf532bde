// Stand-in for the com.kyant.backdrop library, which is served only as an Android build: only the
// members this program calls. drawBackdrop draws the sampled backdrop inside the shape, then the
// caller's surface tint and the highlight; the blur, lens and vibrancy effects need the library's
// renderer, which is not rebuilt, and both support checks answer false.
package com.kyant.backdrop

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.GlobalPositionAwareModifierNode
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.kyant.backdrop.backdrops.LayerBackdrop
import com.kyant.backdrop.highlight.Highlight

/** Something that can be drawn behind a glass surface. */
interface Backdrop {
    /** True when what is drawn depends on where the surface lies on screen. */
    val isCoordinatesDependent: Boolean

    fun DrawScope.drawBackdrop(
        density: Density,
        coordinates: LayoutCoordinates?,
        layerBlock: (GraphicsLayerScope.() -> Unit)?,
    )
}

/** What the effects block of [drawBackdrop] sees: the surface's size, direction and shape. */
interface BackdropEffectScope : Density {
    val size: Size
    val layoutDirection: LayoutDirection
    val shape: Shape
}

/** The stand-in has no render-effect pipeline. */
fun isRenderEffectSupported(): Boolean = false

/** The stand-in has no runtime shaders. */
fun isRuntimeShaderSupported(): Boolean = false

fun Modifier.drawBackdrop(
    backdrop: Backdrop,
    shape: () -> Shape,
    effects: BackdropEffectScope.() -> Unit,
    highlight: (() -> Highlight?)? = { Highlight.default },
    shadow: (() -> Any?)? = null,
    layerBlock: (GraphicsLayerScope.() -> Unit)? = null,
    exportedBackdrop: LayerBackdrop? = null,
    onDrawSurface: (DrawScope.() -> Unit)? = null,
): Modifier = this
    .then(if (layerBlock != null) Modifier.graphicsLayer(layerBlock) else Modifier)
    .then(DrawBackdropElement(backdrop, shape, effects, highlight, layerBlock, exportedBackdrop, onDrawSurface))

private data class DrawBackdropElement(
    val backdrop: Backdrop,
    val shape: () -> Shape,
    val effects: BackdropEffectScope.() -> Unit,
    val highlight: (() -> Highlight?)?,
    val layerBlock: (GraphicsLayerScope.() -> Unit)?,
    val exportedBackdrop: LayerBackdrop?,
    val onDrawSurface: (DrawScope.() -> Unit)?,
) : ModifierNodeElement<DrawBackdropNode>() {
    override fun create() = DrawBackdropNode(this)

    override fun update(node: DrawBackdropNode) {
        node.element = this
        node.invalidateDraw()
    }
}

private class DrawBackdropNode(var element: DrawBackdropElement) :
    Modifier.Node(), DrawModifierNode, GlobalPositionAwareModifierNode {

    override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        if (element.backdrop.isCoordinatesDependent) invalidateDraw()
    }

    override fun ContentDrawScope.draw() {
        val e = element
        val coordinates = requireLayoutCoordinates()
        val shape = e.shape()
        val outline = shape.createOutline(size, layoutDirection, this)
        val scopeSize = size
        val direction = layoutDirection
        val density = this
        e.effects(object : BackdropEffectScope, Density by density {
            override val size = scopeSize
            override val layoutDirection = direction
            override val shape = shape
        })
        val path = Path().apply { addOutline(outline) }
        val glass: DrawScope.() -> Unit = {
            clipPath(path) {
                with(e.backdrop) { drawBackdrop(density, coordinates, e.layerBlock) }
                e.onDrawSurface?.invoke(this)
            }
            e.highlight?.invoke()?.let {
                drawPath(path, Color.White.copy(alpha = it.alpha), style = Stroke(1.dp.toPx()))
            }
        }
        e.exportedBackdrop?.let { exported ->
            exported.coordinates = coordinates
            exported.graphicsLayer.record { glass() }
        }
        glass()
        drawContent()
    }
}
