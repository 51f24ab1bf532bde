package ir.braranix.app.coreui.component.selection

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.BackdropEffectScope
import com.kyant.backdrop.drawBackdrop
import com.kyant.backdrop.highlight.Highlight
import com.kyant.shapes.Capsule
import ir.braranix.app.coreui.designsystem.glass.LocalAppGlassQuality
import ir.braranix.app.coreui.designsystem.glass.glassEffects

/**
 * Empty composable content for a [BoxScope]; draws nothing.
 */
internal val GlassSelectionThumbLambda: @Composable BoxScope.() -> Unit = {}

@Composable
fun GlassSelectionThumb(
    backdrop: Backdrop,
    color: Color,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit = {},
) {
    val isPressed by interactionSource.collectIsPressedAsState()
    val isDragged by interactionSource.collectIsDraggedAsState()
    // The thumb reacts only when enabled and pressed or dragged. The 0.6 damping ratio lets
    // progress briefly overshoot 1 or dip below 0, so the derived scale and alpha overshoot too.
    val pressProgress by animateFloatAsState(
        targetValue = if (enabled && (isPressed || isDragged)) 1f else 0f,
        animationSpec = spring(dampingRatio = 0.6f, stiffness = 300f),
        label = "Glass thumb press",
    )
    val glassQuality = LocalAppGlassQuality.current
    // The lambdas below read the animated progress when invoked, not during composition.
    val shape = { Capsule() }
    val effects = { scope: BackdropEffectScope ->
        scope.glassEffects(
            glassQuality,
            lerp(8f, 2f, pressProgress).dp,
            4.dp,
            10.dp * pressProgress,
            14.dp * pressProgress,
            false,
            true,
        )
    }
    val highlight = {
        Highlight.Ambient.copy(alpha = 0.4f + 0.6f * pressProgress)
    }
    // Scale runs from 1 at rest to 1.35 when fully pressed, e.g. 1.175 at progress 0.5. It is
    // applied in the graphics layer, so layout size does not change.
    val layerBlock: GraphicsLayerScope.() -> Unit = {
        val scale = lerp(1f, 1.35f, pressProgress)
        scaleX = scale
        scaleY = scale
    }
    // This multiplies the caller's alpha rather than replacing it. For example, alpha 0.8 draws at
    // 0.52 at rest and 0.12 when pressed.
    val onDrawSurface: DrawScope.() -> Unit = {
        drawRect(color = color.copy(alpha = color.alpha * lerp(0.65f, 0.15f, pressProgress)))
    }

    Box(
        modifier = modifier.drawBackdrop(
            backdrop = backdrop,
            shape = shape,
            effects = effects,
            highlight = highlight,
            null,
            layerBlock = layerBlock,
            onDrawSurface = onDrawSurface,
        ),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}
