/*
 * Turns phone-entry events into state. Each edit goes through a PhoneNumberProcessor and is
 * stored. Submit converts the stored phone to E.164 and, only if that succeeds, requests an OTP.
 * On success it emits a navigation effect that pushes the OTP screen with the number and the
 * resend delay.
 */
package ir.braranix.app.features.auth.presentation.screen.phone

import ir.braranix.app.core.network.launchApiCall
import ir.braranix.app.coreui.screen.base.BaseViewModel
import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.features.auth.application.usecase.RequestOtpUseCase
import ir.braranix.app.features.auth.presentation.screen.otp.OtpEntryScreen
import ir.braranix.app.shared.validation.PhoneNormalizer
import ir.braranix.app.shared.validation.PhoneNumberProcessor
import org.koin.core.annotation.Factory

@Factory
class PhoneEntryScreenViewModel(
    private val requestOtpUseCase: RequestOtpUseCase,
) : BaseViewModel<
    PhoneEntryScreenContract.State,
    PhoneEntryScreenContract.Event,
    PhoneEntryScreenContract.Effect,
>(PhoneEntryScreenContract.State()) {

    /**
     * One instance is kept for the view model's lifetime, so every PhoneChanged event goes through
     * the same processor.
     */
    val phoneNumberProcessor =
        PhoneNumberProcessor()

    override fun handleEvents(
        event: PhoneEntryScreenContract.Event,
    ) {

        when (event) {

            is PhoneEntryScreenContract.Event.PhoneChanged -> {

                val processedPhoneNumber =
                    phoneNumberProcessor.process(event.value)

                // Clearing formError on each edit hides a stale validation or request error as
                // soon as the user types again.
                setState {
                    copy(
                        phone = processedPhoneNumber,
                        formError = null,
                    )
                }
            }

            PhoneEntryScreenContract.Event.Submit -> submit()

        }
    }

    private fun submit() {
        // Validation happens here, on submit, not on each keystroke; a null result stops before
        // any network call and only sets a form error.
        val normalized = PhoneNormalizer.toE164(state.value.phone)
        if (normalized == null) {
            setState { copy(formError = ErrorState("شماره موبایل درست نیست.")) }
            return
        }
        // The same normalized value sent to the use case is passed to the OTP screen; a network
        // failure attaches the Submit event to its error state.
        launchApiCall(
            prepareState = { copy(isLoading = true, formError = null) },
            finishState = { copy(isLoading = false) },
            call = { requestOtpUseCase.execute(normalized) },
            onSuccess = { data ->
                setEffect { PhoneEntryScreenContract.Effect.Common(CommonEffect.Navigation.Push(OtpEntryScreen(normalized, data.resendAvailableInSeconds))) }
            },
            onError = { _, message -> setState { copy(formError = ErrorState(message)) } },
            onNetworkError = { setState { copy(formError = ErrorState("اتصال اینترنت رو بررسی کن.", PhoneEntryScreenContract.Event.Submit)) } },
        )
    }
}
