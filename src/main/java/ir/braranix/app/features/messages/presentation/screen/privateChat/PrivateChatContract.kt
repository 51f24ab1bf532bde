package ir.braranix.app.features.messages.presentation.screen.privateChat

import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.coreui.screen.contract.UiEffect
import ir.braranix.app.coreui.screen.contract.UiEvent
import ir.braranix.app.coreui.screen.contract.UiState
import ir.braranix.app.shared.friends.FriendshipStatus
import ir.braranix.app.shared.safety.ReportReason

interface PrivateChatContract {
    sealed interface Event : UiEvent {
        data class DraftChanged(val value: String) : Event
        data object SendClicked : Event
        /**
         * Targets a single message by its clientId, unlike Retry, which re-runs the whole screen
         * load.
         */
        data class RetryClicked(val clientId: String) : Event
        data object LoadOlder : Event
        data object MessageCopied : Event
        data object BlockClicked : Event
        data object UnblockClicked : Event
        // Report with one of the preset reasons plus optional details text.
        data class ReportSubmitted(
            val reason: ReportReason,
            val details: String?,
        ) : Event
        // Re-runs the screen load after a failure.
        data object Retry : Event
        // Tap on the header friendship action.
        data object FriendActionClicked : Event
    }

    /**
     * peerName and peerAvatarId have no defaults, so every State must be built with them.
     * isLoading starts true, so a new state shows loading until a load clears it.
     */
    data class State(
        override val isLoading: Boolean = true,
        val messages: List<ChatMessageUi> = emptyList(),
        val draft: String = "",
        val peerName: String,
        val peerAvatarId: String,
        val peerUserId: String? = null,
        // True when older messages may exist above the earliest loaded one.
        val hasOlder: Boolean = false,
        // True while a page of older messages is being fetched.
        val isLoadingOlder: Boolean = false,
        val loadErrorMessage: String? = null,
        // True while the peer is typing.
        val peerTyping: Boolean = false,
        val peerBlocked: Boolean = false,
        val peerOnline: Boolean = false,
        val peerLastSeenAt: Long? = null,
        val friendship: FriendshipStatus? = null,
    ) : UiState<Event> {
        // Load errors are carried in loadErrorMessage instead of a shared error state.
        override val error: ErrorState<Event>?
            get() = null
    }

    sealed interface Effect : UiEffect {
        /**
         * Wraps a CommonEffect so shared effects can travel through this screen's own Effect type.
         */
        data class Common(val value: CommonEffect) : Effect
    }
}
