/*
 * Adapts a GameChatScreenModel into a no-argument function so that each invocation calls
 * model.toggleOpen().
 */
package ir.braranix.app.features.game.presentation.screen.cuppong

import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel

private class ToggleOpenCallback(private val model: GameChatScreenModel) : () -> Unit {
    override fun invoke() = model.toggleOpen()
}
