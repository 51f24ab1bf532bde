package ir.braranix.app.coreui.component.dice

import androidx.compose.animation.core.Easing

/**
 * Settings for one roll: whole turns per axis, duration, easing and toss scale.
 */
private class RollStyle(
    val turnsX: Int,
    val turnsY: Int,
    val turnsZ: Int,
    val durationMs: Int,
    val easing: Easing,
    val tossScale: Float,
)
