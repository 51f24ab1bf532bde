/*
 * Turns GameChatScreenModel.toggleOpen into a plain () -> Unit by delegating to a lambda that
 * captures the model.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel

internal class ToggleGameChatOpen(private val receiver: GameChatScreenModel) : () -> Unit by {
    receiver.toggleOpen()
}
