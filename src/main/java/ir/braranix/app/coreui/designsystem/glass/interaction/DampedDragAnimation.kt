package ir.braranix.app.coreui.designsystem.glass.interaction

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A value that follows a drag through a stiff, damped spring and settles on a target with a softer
 * one, plus a press progress for the thumb that shows it. Values are kept inside [valueRange].
 */
class DampedDragAnimation(
    private val animationScope: CoroutineScope,
    initialValue: Float,
    private val valueRange: ClosedFloatingPointRange<Float>,
) {
    private val valueAnimation = Animatable(initialValue.coerceIn(valueRange))
    private val pressAnimation = Animatable(0f)

    /** Where the value is heading: the drag position while dragging, else the settled value. */
    var targetValue: Float by mutableFloatStateOf(initialValue.coerceIn(valueRange))
        private set

    /** The value as drawn now. */
    val value: Float get() = valueAnimation.value

    /** 0 at rest, 1 while a finger holds the thumb. */
    val pressProgress: Float get() = pressAnimation.value

    fun press() {
        animationScope.launch { pressAnimation.animateTo(1f, spring(dampingRatio = 0.6f, stiffness = 400f)) }
    }

    fun release() {
        animationScope.launch { pressAnimation.animateTo(0f, spring(dampingRatio = 0.8f, stiffness = 300f)) }
    }

    /** Follows a drag to [value]. */
    fun updateValue(value: Float) {
        targetValue = value.coerceIn(valueRange)
        animationScope.launch { valueAnimation.animateTo(targetValue, spring(dampingRatio = 1f, stiffness = 1500f)) }
    }

    /** Releases the press and settles on [value]. */
    fun animateToValue(value: Float) {
        targetValue = value.coerceIn(valueRange)
        release()
        animationScope.launch { valueAnimation.animateTo(targetValue, spring(dampingRatio = 0.7f, stiffness = 300f)) }
    }

    fun animateToValue(value: Int) = animateToValue(value.toFloat())
}
