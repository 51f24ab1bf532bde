package ir.braranix.app.features.game.presentation.screen.mench

import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel

// Bound reference to the chat panel's toggleOpen.
internal class ToggleOpenReference(
    private val receiver: GameChatScreenModel,
) : () -> Unit {

    /**
     * Every call toggles the one model given at construction.
     */
    override fun invoke() {
        receiver.toggleOpen()
    }
}
