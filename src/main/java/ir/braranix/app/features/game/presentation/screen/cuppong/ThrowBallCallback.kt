/*
 * Exposes CupPongController.throwBall as a two-Float function, passing both arguments in order.
 */
package ir.braranix.app.features.game.presentation.screen.cuppong

private class ThrowBallCallback(private val controller: CupPongController) : (Float, Float) -> Unit {
    override fun invoke(p1: Float, p2: Float) = controller.throwBall(p1, p2)
}
