/*
 * Holds immutable swipe-back gesture settings; callers change single defaults by named arguments
 * or copy().
 */
package ir.braranix.app.coreui.screen.swipeBack

data class SwipeBackConfig(
    val enabled: Boolean = true,
    val edgeWidthPx: Float = 48f,
    val triggerThresholdFraction: Float = 0.3f,
    val velocityThreshold: Float = 1_800f,
)
