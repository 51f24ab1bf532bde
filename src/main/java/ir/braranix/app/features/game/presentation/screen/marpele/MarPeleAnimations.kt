/*
 * Animation helper that suspends the calling coroutine while a marble's Animatable offset tweens
 * to a new board position.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.tween
import androidx.compose.ui.geometry.Offset

// ── Helpers ───────────────────────────────────────────────────────────

// Moves the marble to its target; long jumps (snakes/ladders) take longer.
internal suspend fun animateMarble(
    anim: Animatable<Offset, AnimationVector2D>,
    target: Offset,
    far: Boolean,
) {
    // Suspends until the tween ends; far moves take 650 ms, others 150 ms, and both start at once.
    anim.animateTo(
        targetValue = target,
        animationSpec = tween(if (far) 650 else 150, delayMillis = 0),
    )
}
