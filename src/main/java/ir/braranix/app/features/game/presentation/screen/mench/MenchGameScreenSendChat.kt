/*
 * Adapts GameChatScreenModel.send to a (String) -> Unit function, handing each message to the
 * model as given.
 */
package ir.braranix.app.features.game.presentation.screen.mench

import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel

private class MenchGameScreenSendChat(
    private val model: GameChatScreenModel,
) : (String) -> Unit {
    override fun invoke(message: String) =
        model.send(message)
}
