/*
 * Same tumble as the X axis on Y: start at 0, tween to target, snap to 0.
 */
package ir.braranix.app.coreui.component.dice

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec

internal suspend fun rollRotationY(
    rotY: Animatable<Float, AnimationVector1D>,
    targetY: Float,
    rollSpec: TweenSpec<Float>,
) {
    rotY.snapTo(0f)
    // With a zero target no animation runs.
    if (targetY != 0f) rotY.animateTo(targetY, rollSpec)
    rotY.snapTo(0f)
}
