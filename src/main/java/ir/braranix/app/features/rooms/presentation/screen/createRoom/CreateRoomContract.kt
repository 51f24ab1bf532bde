/*
 * Defines the state, events and effects of the create-room screen for one GameDto. Events change
 * the selected visibility, submit the request, or answer the dialog shown while
 * alreadyInRoomDialogRoomId is non-null. The only effect wraps a CommonEffect, which
 * CreateRoomScreenHandler passes on to the shared handling.
 */
package ir.braranix.app.features.rooms.presentation.screen.createRoom

import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.coreui.screen.contract.UiEffect
import ir.braranix.app.coreui.screen.contract.UiEvent
import ir.braranix.app.coreui.screen.contract.UiState
import ir.braranix.app.shared.catalog.GameDto
import ir.braranix.app.shared.rooms.RoomVisibility

interface CreateRoomContract {
    data class State(
        val game: GameDto,
        override val isLoading: Boolean = false,
        val selectedVisibility: RoomVisibility = RoomVisibility.PUBLIC,
        val isSubmitting: Boolean = false,
        val errorMessage: String? = null,
        val alreadyInRoomDialogRoomId: String? = null,
    ) : UiState<Event> {
        /**
         * Always null, so this screen never exposes an ErrorState; the only error text in the
         * state is errorMessage.
         */
        override val error: ErrorState<Event>? get() = null
    }

    sealed interface Event : UiEvent {
        data class OnVisibilitySelected(
            val visibility: RoomVisibility,
        ) : Event

        data object OnSubmit : Event

        data object OnAlreadyInRoomDialogConfirm : Event

        data object OnAlreadyInRoomDialogDismiss : Event

        data object OnAlreadyInRoomLeaveAndRetry : Event
    }

    sealed interface Effect : UiEffect {
        data class Common(
            val value: CommonEffect,
        ) : Effect
    }
}
