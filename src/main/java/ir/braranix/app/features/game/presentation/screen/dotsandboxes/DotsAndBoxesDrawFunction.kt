/*
 * Wraps a controller as a function, so each call forwards its edge to controller.draw.
 */
package ir.braranix.app.features.game.presentation.screen.dotsandboxes

internal class DotsAndBoxesDrawFunction(
    private val controller: DotsAndBoxesGameController,
) : (String) -> Unit {
    override fun invoke(edge: String) {
        controller.draw(edge)
    }
}
