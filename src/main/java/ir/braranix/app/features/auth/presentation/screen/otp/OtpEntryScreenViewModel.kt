/*
 * Drives the one-time-code entry screen. State holds the phone number, typed code, loading flag,
 * form error and resend countdown, and code-changed, resend and submit events are turned into
 * calls to the verify and request use cases. Once the typed code is complete it is verified at
 * once. A returning user's tokens go to the session manager before popping to the root, while a
 * new user's tokens are handed only to the first-time setup screen. A successful resend reloads
 * the countdown seconds from the response and restarts the coroutine that counts them down to
 * zero.
 */
package ir.braranix.app.features.auth.presentation.screen.otp

import cafe.adriel.voyager.core.model.screenModelScope
import ir.braranix.app.core.network.launchApiCall
import ir.braranix.app.coreui.screen.base.BaseViewModel
import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.features.auth.application.usecase.RequestOtpUseCase
import ir.braranix.app.features.auth.application.usecase.VerifyOtpUseCase
import ir.braranix.app.features.auth.data.SessionManager
import ir.braranix.app.features.auth.presentation.screen.firstTimeSetup.FirstTimeSetupScreen
import ir.braranix.app.shared.validation.OtpCodeFormat
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory
import org.koin.core.annotation.InjectedParam

@Factory
class OtpEntryScreenViewModel(
    private val verifyOtpUseCase: VerifyOtpUseCase,
    private val requestOtpUseCase: RequestOtpUseCase,
    private val sessionManager: SessionManager,
    @InjectedParam phone: String,
    @InjectedParam resendAvailableInSeconds: Int,
) : BaseViewModel<OtpEntryContract.State, OtpEntryContract.Event, OtpEntryContract.Effect>(
        initialState =
            OtpEntryContract.State(
                phone = phone,
                resendAvailableInSeconds = resendAvailableInSeconds,
            ),
    ) {
    /**
     * The running countdown coroutine, kept so a restart can cancel it; null until init launches
     * the first one.
     */
    private var countdownJob: Job? = null

    init {
        // Starts counting from the injected seconds as soon as the model is built; with zero or
        // less the loop exits without ticking.
        startResendCountdown()
    }

    override fun handleEvents(event: OtpEntryContract.Event) {
        when (event) {
            is OtpEntryContract.Event.CodeChanged -> onCodeChanged(event.value)
            OtpEntryContract.Event.Resend -> resend()
            // Submit reads the code from state, so the retry attached to the network error resends
            // the code still held there.
            OtpEntryContract.Event.Submit -> submitCode(state.value.code)
        }
    }

    private fun onCodeChanged(raw: String) {
        // Normalize the input and cap it at five characters; a complete code is submitted right away.
        val normalized = OtpCodeFormat.normalize(raw).take(5)
        setState { copy(code = normalized, formError = null) }
        // Typing the last character sends the request with no submit event; the normalized value
        // is passed directly rather than re-read from state.
        if (OtpCodeFormat.isComplete(normalized)) submitCode(normalized)
    }

    private fun submitCode(code: String) {
        launchApiCall(
            prepareState = { copy(isLoading = true, formError = null) },
            finishState = { copy(isLoading = false) },
            call = { verifyOtpUseCase.execute(state.value.phone, code) },
            onSuccess = { data ->
                if (!data.isNewUser) {
                    // Only for returning users are the tokens passed to the session manager, and
                    // this happens before the pop effect is emitted.
                    sessionManager.onSignedIn(data.accessToken, data.refreshToken)
                    setEffect { OtpEntryContract.Effect.Common(CommonEffect.Navigation.PopUntilRoot) }
                } else {
                    // New users' tokens travel only as screen arguments; the session manager is
                    // not called, and this screen is replaced rather than kept underneath.
                    setEffect {
                        OtpEntryContract.Effect.Common(
                            CommonEffect.Navigation.Replace(
                                FirstTimeSetupScreen(data.user, data.accessToken, data.refreshToken),
                            ),
                        )
                    }
                }
            },
            onError = { _, message ->
                setState { copy(formError = ErrorState(message), code = "") }
            },
            onNetworkError = {
                setState {
                    // Unlike a server error, which clears the code, a network error keeps it and
                    // attaches submit as the retry event.
                    copy(
                        formError = ErrorState(
                            "اتصال اینترنت رو بررسی کن.",
                            OtpEntryContract.Event.Submit,
                        ),
                    )
                }
            },
        )
    }

    /**
     * No prepare or finish state is given here, so the loading flag does not change during a
     * resend.
     */
    private fun resend() {
        launchApiCall(
            call = { requestOtpUseCase.execute(state.value.phone) },
            onSuccess = { data ->
                setState {
                    copy(
                        resendAvailableInSeconds = data.resendAvailableInSeconds,
                        formError = null,
                    )
                }
                startResendCountdown()
            },
            onError = { _, message ->
                setState { copy(formError = ErrorState(message)) }
            },
            onNetworkError = {
                setState {
                    copy(formError = ErrorState("اتصال اینترنت رو بررسی کن.", OtpEntryContract.Event.Resend))
                }
            },
        )
    }

    private fun startResendCountdown() {
        // Cancelling first keeps a single loop alive; otherwise a resend during a running
        // countdown would decrement twice per second.
        countdownJob?.cancel()
        countdownJob = screenModelScope.launch {
            while (state.value.resendAvailableInSeconds > 0) {
                // The delay comes before each decrement, so from 3 the state becomes 2, 1, then 0
                // over about three seconds, and the loop stops on reading 0.
                delay(1_000)
                setState { copy(resendAvailableInSeconds = resendAvailableInSeconds - 1) }
            }
        }
    }
}
