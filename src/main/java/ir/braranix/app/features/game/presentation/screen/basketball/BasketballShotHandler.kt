/*
 * Adapts a Shot callback to the controller: each shot passed in goes unchanged to shoot.
 */
package ir.braranix.app.features.game.presentation.screen.basketball

import ir.braranix.app.shared.engine.games.basketball.Shot

internal class BasketballShotHandler(
    private val controller: BasketballController,
) : (Shot) -> Unit {
    override fun invoke(shot: Shot) {
        controller.shoot(shot)
    }
}
