/*
 * Receives effects from CreateRoomScreenViewModel and forwards each wrapped CommonEffect to the
 * BaseHandler default, using the given ScreenControllers.
 */
package ir.braranix.app.features.rooms.presentation.screen.createRoom

import ir.braranix.app.coreui.screen.base.BaseHandler
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.screen.contract.CommonEffect
import org.koin.core.annotation.Factory

@Factory
class CreateRoomScreenHandler :
    BaseHandler<CreateRoomContract.Event, CreateRoomContract.Effect, CreateRoomScreenViewModel> {
    override fun handleEffects(
        effect: CreateRoomContract.Effect,
        viewModel: CreateRoomScreenViewModel,
        controllers: ScreenControllers,
    ) {
        // The when is exhaustive over the sealed Effect, so adding an Effect subtype needs a new
        // branch here.
        when (effect) {
            is CreateRoomContract.Effect.Common -> handleCommonEffect(effect.value, controllers)
        }
    }

    override fun handleCommonEffect(
        effect: CommonEffect,
        controllers: ScreenControllers,
    ): Boolean = super.handleCommonEffect(effect, controllers)
}
