/*
 * Turns effects from the join-by-code view model into actions: shared effects go to the common
 * handler with the screen controllers, and the store-link effect opens the URL returned by
 * StoreLinks.current().
 */
package ir.braranix.app.features.rooms.presentation.screen.joinByCode

import ir.braranix.app.coreui.screen.base.BaseHandler
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.platform.StoreLinks
import ir.braranix.app.platform.openUrl
import org.koin.core.annotation.Factory

@Factory
internal class JoinByCodeScreenHandler :
    BaseHandler<JoinByCodeContract.Event, JoinByCodeContract.Effect, JoinByCodeScreenViewModel> {
    override fun handleEffects(
        effect: JoinByCodeContract.Effect,
        viewModel: JoinByCodeScreenViewModel,
        controllers: ScreenControllers
    ) {
        // The when covers the sealed Effect type exhaustively, so adding an Effect subtype will
        // not compile until it gets a branch here.
        when(effect){
            is JoinByCodeContract.Effect.Common -> handleCommonEffect(effect.value,controllers)
            is JoinByCodeContract.Effect.OpenStoreLink -> openUrl(StoreLinks.current())
        }
    }
}
