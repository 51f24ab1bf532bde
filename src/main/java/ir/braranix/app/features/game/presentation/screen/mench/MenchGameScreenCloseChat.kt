/*
 * Adapts GameChatScreenModel.close to a no-argument function value, usable wherever a () -> Unit
 * callback is expected.
 */
package ir.braranix.app.features.game.presentation.screen.mench

import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel

private class MenchGameScreenCloseChat(
    private val model: GameChatScreenModel,
) : () -> Unit {
    override fun invoke() =
        model.close()
}
