/*
 * Animates the Z rotation to the given angle and leaves it there.
 */
package ir.braranix.app.coreui.component.dice

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec

internal suspend fun spinRotationZ(
    spinZ: Float,
    rotZ: Animatable<Float, AnimationVector1D>,
    rollSpec: TweenSpec<Float>,
) {
    // Skipped when the rotation already equals the target.
    if (spinZ != rotZ.value) rotZ.animateTo(spinZ, rollSpec)
}
