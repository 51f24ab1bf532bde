/*
 * Defines the OTP entry screen's contract: a State holding the phone, the typed code, a resend
 * countdown in seconds and a form-level error; Events for editing the code, submitting and
 * resending; and an Effect that only wraps a CommonEffect. Because State.error always returns
 * null, any error this state carries travels through formError.
 */
package ir.braranix.app.features.auth.presentation.screen.otp

import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.coreui.screen.contract.UiEffect
import ir.braranix.app.coreui.screen.contract.UiEvent
import ir.braranix.app.coreui.screen.contract.UiState

interface OtpEntryContract {
    data class State(
        override val isLoading: Boolean = false,
        val formError: ErrorState<Event>? = null,
        val phone: String,
        val code: String = "",
        val resendAvailableInSeconds: Int = 0
    ) : UiState<OtpEntryContract.Event> {
        // This screen has no screen-level error
        override val error: ErrorState<Event>?
            get() = null
    }

    sealed interface Event : UiEvent {
        data class CodeChanged(val value: String) : Event
        data object Submit : Event
        data object Resend : Event
    }

    sealed interface Effect : UiEffect {
        data class Common(
            val value: CommonEffect
        ) : Effect
    }
}
