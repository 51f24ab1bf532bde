/*
 * Starts one die throw as concurrent child coroutines of the receiver scope: a value update, one
 * rotation per axis sharing rollSpec, and a squash-and-lift sequence. It returns once these are
 * launched, without waiting for them to finish.
 */
package ir.braranix.app.coreui.component.dice

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun CoroutineScope.rollDie(
    value: Int,
    displayedValue: MutableState<Int>,
    rotX: Animatable<Float, AnimationVector1D>,
    targetX: Float,
    rollSpec: TweenSpec<Float>,
    rotY: Animatable<Float, AnimationVector1D>,
    targetY: Float,
    spinZ: Float,
    rotZ: Animatable<Float, AnimationVector1D>,
    squash: Animatable<Float, AnimationVector1D>,
    lift: Animatable<Float, AnimationVector1D>,
    tossPx: Float,
) {
    launch { displayValueAfterDelay(value, displayedValue) }

    // Roll each axis to its target angle in parallel
    launch { rollRotationX(rotX, targetX, rollSpec) }
    launch { rollRotationY(rotY, targetY, rollSpec) }
    launch { spinRotationZ(spinZ, rotZ, rollSpec) }
    // Throw squash-and-stretch: stretch, settle, squash on impact, spring back
    launch {
        // Snapping scale to 1 and lift to 0 starts each throw from rest, even if an earlier throw
        // is still animating.
        squash.snapTo(1f)
        lift.snapTo(0f)
        // Launching the lift separately lets it overlap the sequential squash steps.
        launch { tossLift(lift, tossPx) }
        // Each animateTo suspends until done, so scale goes 1 → 1.14 (260 ms) → 1 (260 ms) → 0.8
        // (60 ms) → 1.
        squash.animateTo(1.14f, tween(260, easing = THROW_EASING))
        squash.animateTo(1f, tween(260))
        squash.animateTo(0.8f, tween(60))
        squash.animateTo(1f, spring(0.5f, 300f))
    }
}
