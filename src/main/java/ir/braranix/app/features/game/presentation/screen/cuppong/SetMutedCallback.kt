/*
 * Adapts a GameChatScreenModel into a Boolean-taking function; each invocation passes the flag to
 * model.setMuted.
 */
package ir.braranix.app.features.game.presentation.screen.cuppong

import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel

private class SetMutedCallback(private val model: GameChatScreenModel) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = model.setMuted(p1)
}
