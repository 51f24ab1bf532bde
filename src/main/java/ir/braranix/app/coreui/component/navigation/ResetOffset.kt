/*
 * Springs an offset back to zero with damping ratio 1, so it settles without overshoot.
 */
package ir.braranix.app.coreui.component.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

private suspend fun resetOffset(offsetAnimation: Animatable<Float, AnimationVector1D>) {
    // Stiffness 300 sets the speed; the animation ends once within 0.5 of zero.
    offsetAnimation.animateTo(
        0f,
        spring(1f, 300f, 0.5f),
    )
}
