/*
 * Adapts a GameChatScreenModel into a String-taking function; each invocation passes its argument
 * to model.send.
 */
package ir.braranix.app.features.game.presentation.screen.cuppong

import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel

private class SendCallback(private val model: GameChatScreenModel) : (String) -> Unit {
    override fun invoke(p1: String) = model.send(p1)
}
