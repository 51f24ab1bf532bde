package ir.braranix.app.features.rooms.presentation.screen.lobby

import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.coreui.screen.contract.UiEffect
import ir.braranix.app.coreui.screen.contract.UiEvent
import ir.braranix.app.coreui.screen.contract.UiState
import ir.braranix.app.shared.friends.FriendDto
import ir.braranix.app.shared.rooms.RoomStateDto

/** MVI contract for the lobby screen. */
interface LobbyContract {

    /**
     * roomId is the only required field; every other field has a default, so a new State needs
     * just the room id.
     */
    data class State(
        val roomId: String,
        override val isLoading: Boolean = false,
        /** The latest room snapshot; null until one has arrived. */
        val roomState: RoomStateDto? = null,
        /** The current user's id, used to resolve ownership. Null until known. */
        val selfUserId: String? = null,
        val showExitConfirm: Boolean = false,
        val showStartCountdown: Boolean = false,
        val snackbarMessage: String? = null,
        val showShare: Boolean = false,
        val friends: List<FriendDto>? = null,
        /** Friend user ids with an invite in flight / already invited. */
        val sendingTo: Set<String> = emptySet(),
        val sentTo: Set<String> = emptySet(),
    ) : UiState<Event> {
        /** True when our user id is marked `isOwner` in the snapshot. */
        val isOwner: Boolean
            get() = roomState?.players?.any {
                // User ids are compared case-insensitively. A null selfUserId never equals a
                // player id, so isOwner stays false until both the id and a room snapshot are
                // known.
                it.userId.equals(selfUserId, ignoreCase = true) && it.isOwner
            } == true

        /**
         * Always null, so this state never carries an error.
         */
        override val error: ErrorState<Event>?
            get() = null
    }

    /** Every user interaction. */
    sealed interface Event : UiEvent {
        data object OnExitClicked : Event

        data object OnExitConfirmed : Event

        data object OnExitDismissed : Event

        /** Copy the room code to the clipboard. */
        data object OnCopyCodeClicked : Event

        data object OnShareClicked : Event

        data object OnShareDismissed : Event

        data object OnShareExternalClicked : Event

        /** Invite a friend into the current lobby. */
        data class OnSendInviteToFriend(val friend: FriendDto) : Event

        data object OnStartClicked : Event

        /** The local countdown reached zero. */
        data object OnCountdownFinished : Event

        data object OnSnackbarShown : Event
    }

    /** Single-frame side effects; snackbar text travels via [State.snackbarMessage] instead. */
    sealed interface Effect : UiEffect {
        /**
         * Wraps shared effects such as navigation; the lobby handler treats Pop specially.
         */
        data class Common(val value: CommonEffect) : Effect
    }
}
