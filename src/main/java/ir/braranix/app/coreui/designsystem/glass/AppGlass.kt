/*
 * Provides a layered glass look. AppGlassBackgroundHost paints a tinted gradient background and,
 * when glass is on and supported, records that background into a layer backdrop. It then passes
 * the backdrop, settings and quality down to its content through composition locals. appGlass uses
 * a backdrop passed to it to draw blurred, refracted, tinted surfaces, and falls back to a plain
 * tinted fill when the style or component turns live glass off. appTopBarGlass applies appGlass
 * with top-bar defaults.
 */
package ir.braranix.app.coreui.designsystem.glass

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.drawBackdrop
import com.kyant.backdrop.backdrops.LayerBackdrop
import com.kyant.backdrop.backdrops.layerBackdrop
import com.kyant.backdrop.backdrops.rememberLayerBackdrop
import com.kyant.backdrop.highlight.Highlight

/**
 * Null is the default, so content outside a host, or under a host where glass is off or
 * unsupported, sees no backdrop.
 */
val LocalAppGlassBackdrop = compositionLocalOf<Backdrop?> { null }

fun DrawScope.drawAppGlassBackground(
    colors: ColorScheme,
) {
    drawRect(colors.background)
    // The opaque fill drawn first lets the translucent stops blend over it. The diagonal runs from
    // the top-left to the bottom-right corner.
    drawRect(
        brush = Brush.linearGradient(
            colors = listOf(
                colors.primary.copy(alpha = 0.14f),
                colors.background,
                colors.tertiary.copy(alpha = 0.12f),
            ),
            start = Offset.Zero,
            end = Offset(size.width, size.height),
        ),
    )
}

@Composable
fun AppGlassBackgroundHost(
    enabled: Boolean,
    quality: AppGlassQuality = LocalAppGlassQuality.current,
    background: @Composable () -> Unit = {
        val backgroundColors = MaterialTheme.colorScheme
        Box(
            Modifier
                .fillMaxSize()
                .drawBehind {
                    // The colors are read during composition, because MaterialTheme.colorScheme
                    // cannot be read inside the draw lambda.
                    drawAppGlassBackground(colors = backgroundColors)
                },
        )
    },
    content: @Composable () -> Unit,
) {
    // Because of the AND, a host can turn glass off for its subtree but can never turn it on when
    // the outer setting is false.
    val settings = LocalAppGlassSettings.current.copy(
        enabled = LocalAppGlassSettings.current.enabled && enabled,
    )
    // A backdrop is only remembered when glass can draw; otherwise null is passed to children.
    val backdrop = if (settings.anyEnabled && isLiquidGlassSupported()) {
        rememberLayerBackdrop()
    } else {
        null
    }
    val colors = MaterialTheme.colorScheme

    Box(
        Modifier
            .fillMaxSize()
            .drawBehind {
                drawRect(colors.background)
            },
    ) {
        // Only this box is recorded into the layer, so content drawn later is not captured into
        // the backdrop it samples.
        Box(
            Modifier
                .fillMaxSize()
                .then(if (backdrop != null) Modifier.layerBackdrop(backdrop) else Modifier),
        ) {
            background()
        }

        CompositionLocalProvider(
            LocalAppGlassSettings provides settings,
            LocalAppGlassBackdrop provides backdrop,
            LocalAppGlassQuality provides quality,
            content = content,
        )
    }
}

@Composable
fun Modifier.appGlass(
    backdrop: Backdrop?,
    shape: Shape,
    tint: Color,
    style: AppGlassStyle = AppGlassStyle(),
    exportedBackdrop: LayerBackdrop? = null,
): Modifier {
    // A style without a live backdrop, or a disabled component, gets a solid tinted fill. Past
    // these checks, a null backdrop returns the modifier unchanged with no fill at all.
    if (!style.liveBackdrop) {
        return background(tint, shape)
    }
    if (!isAppGlassEnabled(style.component)) {
        return background(tint, shape)
    }
    if (backdrop == null) {
        return this
    }
    val quality = LocalAppGlassQuality.current

    // The surface tint scales the tint's own alpha: alpha 0.8 with surfaceAlpha 0.5 draws at 0.4.
    return drawBackdrop(
        backdrop = backdrop,
        shape = { shape },
        effects = {
            glassEffects(
                quality = quality,
                blurRadius = style.blurRadius,
                balancedBlurRadius = style.balancedBlurRadius,
                refractionHeight = style.refractionHeight,
                refractionAmount = style.refractionAmount,
            )
        },
        highlight = { Highlight.default }.takeIf { style.drawBorder },
        shadow = null,
        onDrawSurface = {
            drawRect(tint.copy(alpha = tint.alpha * style.surfaceAlpha))
        },
        exportedBackdrop = exportedBackdrop,
    ).then(
        if (style.drawBorder) {
            // When drawBorder is set, this outline is drawn in addition to the default highlight.
            Modifier.appGlassBorder(1.dp, MaterialTheme.colorScheme.outlineVariant, shape)
        } else {
            Modifier
        },
    )
}

/**
 * Uses RectangleShape, so the top bar has square edges.
 */
@Composable
fun Modifier.appTopBarGlass(
    backdrop: Backdrop?,
): Modifier = appGlass(
    backdrop = backdrop,
    shape = RectangleShape,
    tint = MaterialTheme.colorScheme.surfaceContainerLow,
    style = AppGlassStyle.topBar,
)
