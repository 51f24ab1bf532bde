/*
 * Adapts a GameChatScreenModel into a String-taking function; each invocation passes its argument
 * to model.sendQuick.
 */
package ir.braranix.app.features.game.presentation.screen.cuppong

import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel

private class SendQuickCallback(private val model: GameChatScreenModel) : (String) -> Unit {
    override fun invoke(p1: String) = model.sendQuick(p1)
}
