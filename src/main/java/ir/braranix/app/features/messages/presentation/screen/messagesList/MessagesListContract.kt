/*
 * Defines the messages-list screen's contract. Events cover refresh, query edits and conversation
 * taps. State holds the loaded conversations, the search query, the loading flags and a load error
 * message, and derives the visible list from them. Effects only wrap a common effect.
 */
package ir.braranix.app.features.messages.presentation.screen.messagesList

import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.coreui.screen.contract.UiEffect
import ir.braranix.app.coreui.screen.contract.UiEvent
import ir.braranix.app.coreui.screen.contract.UiState
import ir.braranix.app.shared.messages.ConversationDto

interface MessagesListContract {

    sealed interface Event : UiEvent {
        data object Refresh : Event
        data class QueryChanged(val value: String) : Event
        data class ConversationClicked(val conversation: ConversationDto) : Event
    }

    data class State(
        override val isLoading: Boolean = false,
        val isFirstLoad: Boolean = true,
        val conversations: List<ConversationDto> = emptyList(),
        val query: String = "",
        val loadErrorMessage: String? = null,
    ) : UiState<Event> {
        // Matches the query against the peer's name or the last message text.
        val filtered: List<ConversationDto> get() = if (query.isBlank()) conversations
            else conversations.filter {
                // The match is case-sensitive. A null lastMessageText is treated as empty, so it
                // never matches a non-blank query.
                it.peer.displayName.contains(query) ||
                    (it.lastMessageText ?: "").contains(query)
            }

        /**
         * This is always null, so a failed load shows up only through loadErrorMessage.
         */
        override val error: ErrorState<Event>?
            get() = null
    }

    sealed interface Effect : UiEffect {
        data class Common(val value: CommonEffect) : Effect
    }
}
