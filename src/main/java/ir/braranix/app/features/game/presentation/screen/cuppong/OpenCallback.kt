/*
 * Adapts a GameChatScreenModel into a no-argument function; each invocation forwards to
 * model.open().
 */
package ir.braranix.app.features.game.presentation.screen.cuppong

import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel

private class OpenCallback(private val model: GameChatScreenModel) : () -> Unit {
    override fun invoke() = model.open()
}
