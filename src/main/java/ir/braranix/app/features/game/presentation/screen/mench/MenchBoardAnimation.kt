/*
 * Suspends until the offset animatable reaches the target along a 130 ms tween, so callers
 * continue only after the glide finishes.
 */
package ir.braranix.app.features.game.presentation.screen.mench

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.tween
import androidx.compose.ui.geometry.Offset

/** Glides to a target screen position over 130 ms. */
internal suspend fun animateMenchTarget(anim: Animatable<Offset, AnimationVector2D>, target: Offset) {
    anim.animateTo(target, tween(durationMillis = 130))
}
