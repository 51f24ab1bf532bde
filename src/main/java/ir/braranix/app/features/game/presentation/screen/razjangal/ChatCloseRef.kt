/*
 * Wraps a GameChatScreenModel so that its close call can be passed around as a no-argument
 * callback.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel

private final class ChatCloseRef(private val receiver: GameChatScreenModel) : () -> Unit {
    override operator fun invoke() {
        receiver.close()
    }
}
