/*
 * Exposes the chat model's open method as a no-argument callback.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel

@Suppress("NOTHING_TO_INLINE")
internal inline fun GameChatScreenModel.chatOpenAction(): () -> Unit = ::open
