/*
 * Adapts GameChatScreenModel.sendQuick into a one-String callback that passes the given string
 * straight through to it.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel

private final class ChatSendQuickRef(private val receiver: GameChatScreenModel) : (String) -> Unit {
    override operator fun invoke(p0: String) {
        receiver.sendQuick(p0)
    }
}
