/*
 * Animates one X-axis tumble from 0 to the target angle, then snaps back to 0.
 */
package ir.braranix.app.coreui.component.dice

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec

internal suspend fun rollRotationX(
    rotX: Animatable<Float, AnimationVector1D>,
    targetX: Float,
    rollSpec: TweenSpec<Float>,
) {
    rotX.snapTo(0f)
    // A zero target skips the tween, so only the snaps run.
    if (targetX != 0f) rotX.animateTo(targetX, rollSpec)
    rotX.snapTo(0f)
}
