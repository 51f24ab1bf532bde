package ir.braranix.app.features.game.presentation.screen.basketball

/**
 * Ball position and accumulated spin angle for one rendered frame.
 */
data class BasketballBallView(
    val x: Float,
    val y: Float,
    val z: Float,
    val spin: Float = 0f,
)
