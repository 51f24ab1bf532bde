/*
 * Koin builds a new instance of this handler on each request. It receives the screen's effects
 * together with the view model and controllers, and passes each Common effect's wrapped value to
 * handleCommonEffect.
 */
package ir.braranix.app.features.rooms.presentation.screen.openRooms

import ir.braranix.app.coreui.screen.base.BaseHandler
import ir.braranix.app.coreui.screen.base.ScreenControllers
import org.koin.core.annotation.Factory

@Factory
class OpenRoomsScreenHandler :
    BaseHandler<OpenRoomsContract.Event, OpenRoomsContract.Effect, OpenRoomsScreenViewModel> {

    override fun handleEffects(
        effect: OpenRoomsContract.Effect,
        viewModel: OpenRoomsScreenViewModel,
        controllers: ScreenControllers
    ) {
        // The when is exhaustive over the sealed Effect, so adding an Effect subtype stops
        // compilation here until it gets a branch.
        when (effect) {
            is OpenRoomsContract.Effect.Common -> handleCommonEffect(effect.value, controllers)
        }
    }
}
