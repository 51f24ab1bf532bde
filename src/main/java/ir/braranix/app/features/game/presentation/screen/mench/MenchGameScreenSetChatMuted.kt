/*
 * Adapts GameChatScreenModel.setMuted to a (Boolean) -> Unit function and forwards the muted flag
 * to the model as given.
 */
package ir.braranix.app.features.game.presentation.screen.mench

import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel

private class MenchGameScreenSetChatMuted(
    private val model: GameChatScreenModel,
) : (Boolean) -> Unit {
    override fun invoke(muted: Boolean) =
        model.setMuted(muted)
}
