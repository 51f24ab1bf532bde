package ir.braranix.app.coreui.designsystem.glass

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.kyant.backdrop.BackdropEffectScope
import com.kyant.backdrop.effects.blur
import com.kyant.backdrop.effects.lens
import com.kyant.backdrop.effects.vibrancy
import com.kyant.shapes.RoundedRectangularShape
import kotlin.comparisons.minOf
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * Applies the shared `backdrop` glass material.
 *
 * Call this directly inside a [com.kyant.backdrop.drawBackdrop] effects block so each
 * surface keeps ownership of its corner-based shape and blur amount. Blur and lens
 * strengths are authored in [Dp] and converted here with the active density.
 * Vibrancy is applied before blur.
 * In [AppGlassQuality.Balanced] quality, vibrancy and lens are skipped and the blur is
 * capped at [balancedBlurRadius].
 */
fun BackdropEffectScope.glassEffects(
    quality: AppGlassQuality,
    blurRadius: Dp,
    balancedBlurRadius: Dp = blurRadius,
    refractionHeight: Dp = 0.dp,
    refractionAmount: Dp = 0.dp,
    vibrant: Boolean = true,
    chromaticAberration: Boolean = false,
) {
    val fullQuality = quality == AppGlassQuality.Full

    if (fullQuality && vibrant) vibrancy()

    // Balanced uses the smaller radius, so balancedBlurRadius can only lower the blur: 24.dp with
    // 12.dp gives 12.dp, while 40.dp leaves 24.dp.
    blur(
        radius = (
            if (fullQuality) blurRadius
            else minOf(blurRadius, balancedBlurRadius)
            )
            .toPx(),
    )

    // Balanced quality ends here, so it never gets a lens.
    if (!fullQuality) return

    // The smallest corner radius bounds the refraction height. For corner-based shapes, half the
    // shorter side is also a cap.
    val cornerRadius =
        when (val shape = shape) {
            is RoundedRectangularShape -> {
                val corners = shape.corners(size, layoutDirection, this)
                minOf(corners.topLeft, corners.topRight, corners.bottomLeft, corners.bottomRight)
            }

            is CornerBasedShape -> minOf(
                shape.topStart.toPx(size, this),
                shape.topEnd.toPx(size, this),
                shape.bottomStart.toPx(size, this),
                shape.bottomEnd.toPx(size, this),
                size.minDimension / 2f,
            )

            // Other shapes get no lens.
            else -> return
        }

    // The upper bounds are floored at zero because coerceIn throws when its maximum is below its
    // minimum.
    lens(
        refractionHeight = refractionHeight
            .toPx()
            .coerceIn(0f, cornerRadius.coerceAtLeast(0f)),
        refractionAmount = refractionAmount
            .toPx()
            .coerceIn(0f, size.minDimension.coerceAtLeast(0f)),
        chromaticAberration = chromaticAberration,
    )
}
