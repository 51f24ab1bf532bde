package ir.braranix.app.coreui.screen.swipeBack

/**
 * As a data class, two results with the same flag compare equal.
 */
data class SwipeBackResult(
    val shouldPop: Boolean, // True if the swipe-back gesture should pop the screen.
)
