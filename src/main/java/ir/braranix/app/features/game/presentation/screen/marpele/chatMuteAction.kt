/*
 * Exposes the chat model's setMuted method as a callback that takes the mute flag.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel

@Suppress("NOTHING_TO_INLINE")
internal inline fun GameChatScreenModel.chatMuteAction(): (Boolean) -> Unit = ::setMuted
