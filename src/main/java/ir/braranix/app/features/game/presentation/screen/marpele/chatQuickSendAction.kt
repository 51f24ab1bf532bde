/*
 * Exposes the chat model's sendQuick method as a callback that takes a string.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel

@Suppress("NOTHING_TO_INLINE")
internal inline fun GameChatScreenModel.chatQuickSendAction(): (String) -> Unit = ::sendQuick
