package ir.braranix.app.features.auth.presentation.screen.phone

import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.coreui.screen.contract.UiEffect
import ir.braranix.app.coreui.screen.contract.UiEvent
import ir.braranix.app.coreui.screen.contract.UiState

/** UDF contract for the phone-entry screen. */
interface PhoneEntryScreenContract {
    /** Phone-entry screen state. */
    data class State(
        override val isLoading: Boolean = false,
        val formError: ErrorState<Event>? = null,
        val phone: String = "",
    ) : UiState<Event> {
        /**
         * Always null; this screen reports problems through formError, so the shared error slot
         * stays empty.
         */
        override val error: ErrorState<Event>?
            get() = null
    }

    /** UI events for the phone-entry screen. */
    sealed interface Event : UiEvent {
        data class PhoneChanged(
            val value: String,
        ) : Event

        data object Submit : Event
    }

    /** Side effects for the phone-entry screen. */
    sealed interface Effect : UiEffect {
        /**
         * Wraps shared effects so the handler can pass them to handleCommonEffect.
         */
        data class Common(
            val value: CommonEffect,
        ) : Effect
    }
}
