/*
 * Adapts GameChatScreenModel.send into a String callback, so each call forwards the given text to
 * send unchanged.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel

private final class ChatSendRef(private val receiver: GameChatScreenModel) : (String) -> Unit {
    override operator fun invoke(p0: String) {
        receiver.send(p0)
    }
}
