package ir.braranix.app.coreui.designsystem.glass.interaction

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The touch response of a glass control: a press progress that springs between 0 and 1, the drag
 * since the press, and a soft glow of [color] under the finger.
 *
 * [press] starts at a position, [dragTo] follows the finger, [release] springs both back. The
 * values are snapshot state, so layer blocks and [modifier] redraw as they change.
 */
class InteractiveHighlight(
    private val scope: CoroutineScope,
    private val color: Color,
    private val drawHighlight: Boolean = true,
) {
    private val progressAnimation = Animatable(0f)
    private val offsetAnimation = Animatable(Offset.Zero, Offset.VectorConverter)
    private var pressPosition by mutableStateOf(Offset.Zero)
    private var position by mutableStateOf(Offset.Zero)

    /** 0 at rest, 1 fully pressed; the spring may overshoot a little. */
    val pressProgress: Float get() = progressAnimation.value

    /** How far the finger has moved since the press, in pixels. */
    val offset: Offset get() = offsetAnimation.value

    fun press(position: Offset) {
        pressPosition = position
        this.position = position
        scope.launch { offsetAnimation.snapTo(Offset.Zero) }
        scope.launch { progressAnimation.animateTo(1f, spring(dampingRatio = 0.6f, stiffness = 400f)) }
    }

    fun dragTo(position: Offset) {
        this.position = position
        scope.launch { offsetAnimation.snapTo(position - pressPosition) }
    }

    fun release() {
        scope.launch { progressAnimation.animateTo(0f, spring(dampingRatio = 0.8f, stiffness = 300f)) }
        scope.launch { offsetAnimation.animateTo(Offset.Zero, spring(dampingRatio = 0.6f, stiffness = 300f)) }
    }

    /** Draws the glow over the content, inside the control's bounds. */
    val modifier: Modifier = Modifier.drawWithContent {
        drawContent()
        val progress = progressAnimation.value
        if (drawHighlight && progress > 0f) {
            val radius = size.minDimension
            clipRect {
                drawCircle(
                    brush = Brush.radialGradient(
                        colors = listOf(color.copy(alpha = 0.2f * progress.coerceAtMost(1f)), Color.Transparent),
                        center = position,
                        radius = radius,
                    ),
                    radius = radius,
                    center = position,
                )
            }
        }
    }
}
