package ir.braranix.app.features.rooms.presentation.screen.joinByCode

import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.coreui.screen.contract.UiEffect
import ir.braranix.app.coreui.screen.contract.UiEvent
import ir.braranix.app.coreui.screen.contract.UiState

interface JoinByCodeContract {

    sealed interface Event : UiEvent {
        data class OnCodeChanged(val value: String) : Event
        data object OnSubmit : Event
        data object OnShakeFinished : Event
        /** User tapped primary on the "already in room" dialog. */
        data object OnAlreadyInRoomDialogConfirm : Event
        /** User dismissed the "already in room" dialog. */
        data object OnAlreadyInRoomDialogDismiss : Event

        data object OnAlreadyInRoomLeaveAndRetry : Event

        /** User dismissed the update-required dialog. */
        data object OnUpdateRequiredDialogDismiss : Event

        /** User tapped the dialog's primary — open the platform store listing. */
        data object OnUpdateAppClicked : Event
    }

    data class State(
        override val isLoading: Boolean = false,
        val code: String = "",
        val isError: Boolean = false,
        val errorMessage: String = "اتاقی با این کد پیدا نشد",
        val isSubmitting: Boolean = false,
        val shakeTrigger: Int = 0,
        val showUpdateRequiredDialog: Boolean = false,
        /** Room id shown in the "already in room" dialog; null when the dialog is hidden. */
        val alreadyInRoomDialogRoomId: String? = null,
    ) : UiState<Event> {
        /**
         * Always null, so the base error handling never takes over this screen. A wrong code is
         * reported through isError and errorMessage instead.
         */
        override val error: ErrorState<Event>?
            get() = null
    }

    /**
     * Common carries shared effects through to handleCommonEffect. OpenStoreLink holds no data,
     * because the handler picks the store link when it runs.
     */
    sealed interface Effect : UiEffect {
        data class Common(val value: CommonEffect) : Effect
        data object OpenStoreLink : Effect
    }
}
