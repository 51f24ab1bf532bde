/*
 * Declares the open-rooms screen's contract. It defines the user events for refreshing, joining a
 * room and answering an already-in-room dialog. It defines an immutable State snapshot and effects
 * that wrap a shared CommonEffect.
 */
package ir.braranix.app.features.rooms.presentation.screen.openRooms

import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.coreui.screen.contract.UiEffect
import ir.braranix.app.coreui.screen.contract.UiEvent
import ir.braranix.app.coreui.screen.contract.UiState
import ir.braranix.app.shared.catalog.GameDto
import ir.braranix.app.shared.rooms.RoomSummaryDto

interface OpenRoomsContract {

    sealed interface Event : UiEvent {
        data object OnRefresh : Event

        data class OnRoomJoinClicked(val roomId: String) : Event

        data object OnAlreadyInRoomDialogConfirm : Event

        data object OnAlreadyInRoomDialogDismiss : Event

        data object OnAlreadyInRoomLeaveAndRetry : Event
    }

    /**
     * A freshly built State starts with an empty room list and isLoadingRooms set to true, so it
     * reads as a first load in progress. All room-id fields default to null.
     */
    data class State(
        val game: GameDto,
        override val isLoading: Boolean = false,
        val rooms: List<RoomSummaryDto> = emptyList(),
        val isLoadingRooms: Boolean = true,
        val loadErrorMessage: String? = null,
        val joiningRoomId: String? = null,
        val alreadyInRoomDialogRoomId: String? = null,
        val pendingJoinRoomId: String? = null
    ) : UiState<Event> {
        /**
         * error is fixed to null, so this state never exposes an ErrorState, and a load failure
         * message has its own field, loadErrorMessage.
         */
        override val error: ErrorState<Event>?
            get() = null
    }

    sealed interface Effect : UiEffect {
        data class Common(val value: CommonEffect) : Effect
    }
}
