/*
 * Exposes the chat model's send method as a callback that takes the text.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel

@Suppress("NOTHING_TO_INLINE")
internal inline fun GameChatScreenModel.chatSendAction(): (String) -> Unit = ::send
