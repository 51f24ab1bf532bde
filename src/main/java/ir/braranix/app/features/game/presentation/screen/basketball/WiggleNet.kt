/*
 * Runs the net wiggle when basketCount is positive: the value jumps to 1 and then eases back to 0
 * over 600 ms.
 */
package ir.braranix.app.features.game.presentation.screen.basketball

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.State

internal suspend fun wiggleNet(
    netWiggle: Animatable<Float, AnimationVector1D>,
    uiDelegate: State<BasketballUiState>,
) {
    if (uiDelegate.value.basketCount > 0) {
        // Snapping first means each wiggle starts from full swing, even if an earlier one is still
        // running.
        netWiggle.snapTo(1f)
        netWiggle.animateTo(0f, tween(durationMillis = 600))
    }
}
