/*
 * Wraps a composable in a glass surface drawn from a backdrop and adds press and drag effects to
 * it. Touches reach one InteractiveHighlight two ways: the interaction source is collected in an
 * effect, and raw pointer events are read in the Initial pass. Both call press, dragTo and release
 * on it. Each frame the graphics layer reads the highlight's pressProgress and offset to scale,
 * shift and stretch the content. LiquidButton picks a tint, sets the glass backdrop composition
 * locals for its content and hands off to AppButton as a 48dp capsule.
 */
package ir.braranix.app.coreui.component.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.drawBackdrop
import com.kyant.shapes.Capsule
import ir.braranix.app.coreui.designsystem.glass.AppGlassComponent
import ir.braranix.app.coreui.designsystem.glass.AppGlassQuality
import ir.braranix.app.coreui.designsystem.glass.LocalAppGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.LocalAppGlassQuality
import ir.braranix.app.coreui.designsystem.glass.LocalFloatingControlBackdrop
import ir.braranix.app.coreui.designsystem.glass.appGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.appGlassBorder
import ir.braranix.app.coreui.designsystem.glass.glassEffects
import ir.braranix.app.coreui.designsystem.glass.interaction.InteractiveHighlight
import ir.braranix.app.coreui.designsystem.glass.isAppGlassEnabled
import ir.braranix.app.coreui.designsystem.glass.isLiquidGlassSupported
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tanh

/**
 * The result is chained as surface (or press layer), then border, then touch highlight, then
 * pointer handling. The local drawSurface overrides the parameter, so a surface is drawn only when
 * all three flags are true.
 */
@Composable
fun Modifier.liquidButtonGlass(
    backdrop: Backdrop?,
    shape: Shape,
    tint: Color,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    isInteractive: Boolean = true,
    drawSurface: Boolean = true,
    border: BorderStroke? = null,
    drawBorder: Boolean = true,
    component: AppGlassComponent? = AppGlassComponent.Buttons,
    isTextButton: Boolean = true,
    floating: Boolean = true,
): Modifier {
    // A text button with an invisible container, and an icon in a top bar (not floating), get the
    // press effects without a glass surface of their own.
    val drawSurface = drawSurface && isTextButton && floating
    // Without a backdrop, or with glass turned off for this component, the receiver comes back
    // unchanged, with no press or drag effects at all.
    if (backdrop == null || !isAppGlassEnabled(component)) {
        return this
    }

    val scope = rememberCoroutineScope()
    val quality = LocalAppGlassQuality.current
    val contentColor = MaterialTheme.colorScheme.onSurface
    // A change to any key makes a new highlight. The LaunchedEffect and pointerInput below are
    // keyed on it, so both restart with the new one.
    val highlight = remember(scope, contentColor, quality, drawSurface) {
        // The highlight itself is only drawn on glass surfaces at full quality.
        InteractiveHighlight(
            scope = scope,
            color = contentColor,
            drawHighlight = drawSurface && quality == AppGlassQuality.Full,
        )
    }
    // This one flag turns off, all together, the interaction collection, pointer handling, layer
    // effects and highlight modifier.
    val isInteractiveGlass = enabled && isInteractive

    LaunchedEffect(interactionSource, highlight, isInteractiveGlass) {
        // Releasing here returns a highlight that was still pressed when the button became
        // disabled or non-interactive to rest.
        if (!isInteractiveGlass) {
            highlight.release()
            return@LaunchedEffect
        }

        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> {
                    // An unspecified press position falls back to the top-left corner of the local
                    // coordinates.
                    val origin = if (interaction.pressPosition.isSpecified) {
                        interaction.pressPosition
                    } else {
                        Offset.Zero
                    }
                    highlight.press(origin)
                }
                is PressInteraction.Release -> highlight.release()
                is PressInteraction.Cancel -> highlight.release()
            }
        }
    }

    val pointerModifier =
        if (!isInteractiveGlass) {
            Modifier
        } else {
            Modifier.pointerInput(highlight) {
                awaitEachGesture {
                    // Reading in the Initial pass, even when the down is already consumed, lets
                    // the highlight see the touch before the button's own click handling. Nothing
                    // here consumes the event, so clicks still go through.
                    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                    highlight.press(down.position)
                    try {
                        while (true) {
                            val event = awaitPointerEvent(PointerEventPass.Initial)
                            // The gesture ends when the pointer that went down is no longer in the
                            // event.
                            val change = event.changes.firstOrNull { it.id == down.id } ?: break
                            highlight.dragTo(change.position)
                            if (!change.pressed) break
                        }
                    } finally {
                        // Because this is in finally, release also runs when the gesture coroutine
                        // is cancelled, for example when pointerInput restarts with a new
                        // highlight.
                        highlight.release()
                    }
                }
            }
        }

    val draggableModifier = pointerModifier

    // Press scale plus a damped offset and stretch toward the drag direction.
    val interactiveEffects: (GraphicsLayerScope.() -> Unit)? =
        if (!isInteractiveGlass) {
            null
        } else {
            {
                // A floor of 1px avoids division by zero while the layer has no size yet.
                val width = size.width.coerceAtLeast(1f)
                val height = size.height.coerceAtLeast(1f)
                val dragProgress = highlight.pressProgress
                // The scale grows by a fixed 4dp over the height. A 48dp button at full progress
                // reaches 1 + 4/48 ≈ 1.083.
                val pressScale = lerp(1f, 1f + 4f.dp.toPx() / height, dragProgress)
                val maxDragOffset = size.minDimension.coerceAtLeast(1f)
                val currentDrag = highlight.offset
                // tanh keeps the shift below maxDragOffset and stays near linear for small drags.
                // With minDimension 100px, a 200px drag shifts 100·tanh(0.1) ≈ 9.97px, and a
                // 2000px drag shifts only ≈ 76px.
                translationX = maxDragOffset * tanh(0.05f * currentDrag.x / maxDragOffset)
                translationY = maxDragOffset * tanh(0.05f * currentDrag.y / maxDragOffset)
                val dragDX = 4f.dp.toPx() / height
                val dragDY = 4f.dp.toPx() / height
                // The cos and sin of the drag angle send horizontal drag into scaleX and vertical
                // drag into scaleY. The aspect factors are capped at 1, so on a 192×48 button the
                // vertical stretch is multiplied by 0.25 while the horizontal stretch keeps its
                // full size.
                val velocityAngle = atan2(currentDrag.y, currentDrag.x)
                val stretchMaxDimension = size.maxDimension.coerceAtLeast(1f)
                scaleX =
                    pressScale +
                            dragDX *
                            abs(cos(velocityAngle) * currentDrag.x / stretchMaxDimension) *
                            (width / height).coerceAtMost(1f)
                scaleY =
                    pressScale +
                            dragDY *
                            abs(sin(velocityAngle) * currentDrag.y / stretchMaxDimension) *
                            (height / width).coerceAtMost(1f)
            }
        }

    // Without a surface, the same layer block goes on a plain graphicsLayer, and no layer is added
    // when the button is not interactive.
    val surfaceModifier = if (!drawSurface) {
        // Without a glass surface only the press deformation is applied to the content.
        val baseEffects = interactiveEffects
        val pressLayerEffects: (GraphicsLayerScope.() -> Unit)? =
            if (baseEffects == null) null else { { baseEffects() } }
        this.then(if (pressLayerEffects == null) Modifier else Modifier.graphicsLayer(pressLayerEffects))
    } else {
        // The press deformation is passed as layerBlock, so it acts on the glass surface and its
        // content together.
        this
            .drawBackdrop(
                backdrop = backdrop,
                shape = { shape },
                effects = {
                    glassEffects(quality, blurRadius = 4.dp, refractionHeight = 12.dp, refractionAmount = 24.dp)
                },
                highlight = null,
                shadow = null,
                layerBlock = interactiveEffects,
                onDrawSurface = {
                    val isGlassLens = quality == AppGlassQuality.Full

                    // Hue-mode paints the tone onto the backdrop without erasing its
                    // refracted content.
                    if (isGlassLens) {
                        // Only the Full quality lens gets the hue pass. The 75% alpha fill after
                        // it is drawn at every quality.
                        drawRect(color = tint, blendMode = BlendMode.Hue)
                    }
                    drawRect(color = tint.copy(alpha = tint.alpha * 0.75f))
                },
            )
    }

    // drawBorder false wins over everything. An explicit border is drawn even without a surface.
    // Otherwise a 1dp tint border appears only on a glass surface.
    val borderModifier =
        if (!drawBorder) Modifier
        else if (border != null) Modifier.appGlassBorder(border, shape)
        else if (!drawSurface) Modifier
        else Modifier.appGlassBorder(1.dp, tint, shape)

    // Pointer handling is added last, outermost after the surface, border and highlight.
    return surfaceModifier
        .then(borderModifier)
        .then(
            // The touch highlight is drawn only on glass surfaces.
            if (isInteractiveGlass && drawSurface) highlight.modifier else Modifier,
        )
        .then(draggableModifier)
}

/**
 * The backdrop passed in only reaches the content when liquid glass is supported, and it goes
 * through appGlassBackdrop first.
 */
@Composable
fun LiquidButton(
    onClick: () -> Unit,
    backdrop: Backdrop,
    modifier: Modifier = Modifier,
    isInteractive: Boolean = true,
    tint: Color = Color.Unspecified,
    surfaceColor: Color = Color.Unspecified,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    val colorScheme = MaterialTheme.colorScheme
    // Tint takes precedence over surfaceColor, and the theme's surfaceContainer is used when
    // neither is specified.
    val tint = if (tint.isSpecified) tint else if (surfaceColor.isSpecified) surfaceColor else colorScheme.surfaceContainer
    val effectiveBackdrop =
        if (isLiquidGlassSupported()) appGlassBackdrop(AppGlassComponent.Buttons, backdrop) else null
    // The floating control backdrop is cleared for everything inside this button.
    CompositionLocalProvider(
        LocalAppGlassBackdrop provides effectiveBackdrop,
        LocalFloatingControlBackdrop provides null,
    ) {
        // The height is fixed at 48dp after the caller's modifier, and the content color comes
        // from the resolved tint.
        AppButton(
            onClick = onClick,
            modifier = modifier.height(48.dp),
            enabled = enabled,
            shape = Capsule(),
            colors = ButtonDefaults.buttonColors(containerColor = tint, contentColor = contentColorFor(tint)),
            contentPadding = PaddingValues(horizontal = 16.dp),
            isInteractive = isInteractive,
            content = content,
        )
    }
}
