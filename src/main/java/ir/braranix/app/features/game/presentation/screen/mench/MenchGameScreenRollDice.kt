/*
 * Exposes the controller's roll action as a no-argument function value for callbacks.
 */
package ir.braranix.app.features.game.presentation.screen.mench

private class MenchGameScreenRollDice(
    private val controller: MenchGameController,
) : () -> Unit {
    override fun invoke() =
        controller.roll()
}
