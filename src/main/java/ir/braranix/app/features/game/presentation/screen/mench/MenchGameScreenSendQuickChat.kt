/*
 * Adapts GameChatScreenModel.sendQuick to a (String) -> Unit function, so quick messages go
 * through sendQuick rather than send.
 */
package ir.braranix.app.features.game.presentation.screen.mench

import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel

private class MenchGameScreenSendQuickChat(
    private val model: GameChatScreenModel,
) : (String) -> Unit {
    override fun invoke(message: String) =
        model.sendQuick(message)
}
