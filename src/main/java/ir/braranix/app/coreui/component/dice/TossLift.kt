/*
 * Moves the value out to minus tossPx over 260 ms, then springs it back to 0.
 */
package ir.braranix.app.coreui.component.dice

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

internal suspend fun tossLift(lift: Animatable<Float, AnimationVector1D>, tossPx: Float) {
    lift.animateTo(-tossPx, tween(260, easing = THROW_EASING))
    // A damping ratio below 1 makes the spring overshoot and bounce before settling.
    lift.animateTo(0f, spring(dampingRatio = 0.42f, stiffness = 160f, visibilityThreshold = 0.5f))
}
