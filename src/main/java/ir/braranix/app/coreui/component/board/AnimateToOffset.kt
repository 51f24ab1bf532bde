/*
 * Slides an Offset Animatable to a target position over a fixed 420 ms tween.
 */
package ir.braranix.app.coreui.component.board

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.tween
import androidx.compose.ui.geometry.Offset

internal suspend fun animateToOffset(
    animatable: Animatable<Offset, AnimationVector2D>,
    targetOffset: Offset
) {
    // Suspends until the animation finishes; starting another animateTo on the same Animatable
    // cancels this one.
    animatable.animateTo(
        targetValue = targetOffset,
        animationSpec = tween(
            durationMillis = 420
        )
    )
}
