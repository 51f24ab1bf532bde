/*
 * Paints a moving diagonal shimmer while content loads: an infinite transition sweeps a value, and
 * a remembered draw lambda reads it each frame to place a three-stop gradient, clipped to the
 * given shape.
 */
package ir.braranix.app.coreui.component.loading

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope

@Composable
fun Modifier.appShimmer(
    visible: Boolean,
    shape: Shape,
    durationMillis: Int = 1200
): Modifier {
    // When hidden, the modifier is returned untouched and no transition is started.
    if (!visible) return this

    val transition = rememberInfiniteTransition(label = "app_shimmer_transition")
    // Sweeps linearly from -300 to 1300 in durationMillis, then jumps back to -300.
    val translateAnimation = transition.animateFloat(
        initialValue = -300f,
        targetValue = 1300f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "app_shimmer_translate"
    )

    val shimmerBase = MaterialTheme.colorScheme.surfaceVariant
    val shimmerHighlight = MaterialTheme.colorScheme.surface

    // The animated value is read at draw time, so only the draw phase reruns per frame.
    val drawShimmer: DrawScope.() -> Unit = remember(translateAnimation, shimmerBase, shimmerHighlight) {
        {
            val translate = translateAnimation.value
            // The band spans 300 px diagonally and ends at translate; at 500 it runs from
            // (200,200) to (500,500), and beyond both ends clamping keeps the base color.
            val brush = Brush.linearGradient(
                colors = listOf(
                    shimmerBase,
                    shimmerHighlight,
                    shimmerBase
                ),
                start = Offset(translate - 300f, translate - 300f),
                end = Offset(translate, translate)
            )
            drawRect(brush = brush)
        }
    }

    // Clipping first makes the full-size rectangle take the shape's outline.
    return this
        .clip(shape)
        .drawBehind(drawShimmer)
}
