/*
 * Adapts the controller's dismissRevealedTreasure call into a no-argument callback that holds that
 * controller.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

private final class DismissRevealedTreasureRef(private val receiver: RazJangalGameController) :
    () -> Unit {
        override operator fun invoke() {
            receiver.dismissRevealedTreasure()
        }
    }
