package ir.braranix.app.features.game.presentation.chat

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import ir.braranix.app.core.realtime.RealtimeClient
import ir.braranix.app.shared.rooms.ChatLimits
import ir.braranix.app.shared.rooms.ChatMessageDto
import ir.braranix.app.shared.rooms.QuickChat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** What the in-game chat overlay shows. */
data class GameChatState(
    val messages: List<ChatMessageDto> = emptyList(),
    val isOpen: Boolean = false,
    val muted: Boolean = false,
    val unread: Int = 0,
)

/**
 * The in-game room chat: messages arrive from [RealtimeClient.chatMessages] for [roomId] (the
 * server echoes the player's own ones too); free text, quick-chat phrases and emoji reactions
 * ([QuickChat] ids) go out through [RealtimeClient.sendChat]. Muting hides the other players'
 * messages until it is lifted.
 */
class GameChatScreenModel(
    private val roomId: String,
    private val selfUserId: String,
    speakerLabel: String,
    selfAvatarKey: String,
    private val realtime: RealtimeClient,
) : ScreenModel {

    private val _state = MutableStateFlow(GameChatState())
    val state: StateFlow<GameChatState> = _state

    init {
        screenModelScope.launch {
            realtime.chatMessages(roomId).collect { message ->
                _state.update {
                    val own = message.senderId == selfUserId
                    if (it.muted && !own) it
                    else it.copy(
                        messages = (it.messages + message).takeLast(MAX_MESSAGES),
                        unread = if (it.isOpen || own) 0 else it.unread + 1,
                    )
                }
            }
        }
    }

    fun open() = _state.update { it.copy(isOpen = true, unread = 0) }

    fun close() = _state.update { it.copy(isOpen = false) }

    fun toggleOpen() = if (_state.value.isOpen) close() else open()

    fun setMuted(muted: Boolean) = _state.update { it.copy(muted = muted, unread = if (muted) 0 else it.unread) }

    /** Sends free text, trimmed and cut to [ChatLimits.MAX_TEXT_LENGTH]; blank text is dropped. */
    fun send(text: String) {
        val clean = text.trim().take(ChatLimits.MAX_TEXT_LENGTH)
        if (clean.isEmpty()) return
        screenModelScope.launch { realtime.sendChat(roomId, clean) }
    }

    /** Sends a quick-chat phrase or emoji reaction by its [QuickChat] id; unknown ids are dropped. */
    fun sendQuick(presetId: String) {
        val text = QuickChat.textFor(presetId) ?: return
        screenModelScope.launch { realtime.sendChat(roomId, text, presetId) }
    }

    private companion object {
        const val MAX_MESSAGES = 50
    }
}
