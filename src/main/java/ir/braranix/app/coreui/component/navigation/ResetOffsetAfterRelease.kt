/*
 * After a release, returns the offset to zero on a critically damped spring, which never
 * overshoots.
 */
package ir.braranix.app.coreui.component.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

private suspend fun resetOffsetAfterRelease(offsetAnimation: Animatable<Float, AnimationVector1D>) {
    // Stiffness 300 and a 0.5 threshold mean it stops once near zero.
    offsetAnimation.animateTo(0f, spring(1f, 300f, 0.5f))
}
