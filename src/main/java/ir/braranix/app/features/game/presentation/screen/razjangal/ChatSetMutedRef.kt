/*
 * Adapts GameChatScreenModel.setMuted into a Boolean callback, so each call forwards the given
 * flag directly to setMuted.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel

private final class ChatSetMutedRef(private val receiver: GameChatScreenModel) : (Boolean) -> Unit {
    override operator fun invoke(p0: Boolean) {
        receiver.setMuted(p0)
    }
}
