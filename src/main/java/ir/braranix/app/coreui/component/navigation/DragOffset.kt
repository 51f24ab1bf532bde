/*
 * Shifts an Animatable offset instantly by a drag delta.
 */
package ir.braranix.app.coreui.component.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private suspend fun dragOffset(offsetAnimation: Animatable<Float, AnimationVector1D>, amount: Float) {
    // snapTo skips animation; value 10 with amount -4 jumps straight to 6.
    offsetAnimation.snapTo(offsetAnimation.value + amount)
}
