/*
 * Backs the settings screen by keeping its state in step with the subscription and session flows
 * and turning UI events into state flags, subscription actions or effects. Three coroutines
 * started at construction collect those flows for the view model's lifetime. When a collected
 * session state is SignedIn, load fetches the profile into state. Logout waits for the session
 * sign-out, then closes the confirm dialog and emits LoggedOut.
 */
package ir.braranix.app.features.settings.presentation.screen.settings

import cafe.adriel.voyager.core.model.screenModelScope
import ir.braranix.app.core.network.launchApiCall
import ir.braranix.app.coreui.screen.base.BaseViewModel
import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.features.auth.data.AuthGate
import ir.braranix.app.features.auth.data.SessionManager
import ir.braranix.app.features.auth.data.SessionState
import ir.braranix.app.features.profile.application.usecase.GetMeUseCase
import ir.braranix.app.features.subscription.application.SubscriptionManager
import ir.braranix.app.platform.AppInfo
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory

@Factory
class SettingsScreenViewModel(
    private val getMeUseCase: GetMeUseCase,
    private val sessionManager: SessionManager,
    private val authGate: AuthGate,
    private val subscriptionManager: SubscriptionManager,
) : BaseViewModel<SettingsContract.State, SettingsContract.Event, SettingsContract.Effect>(
    SettingsContract.State(appVersion = AppInfo.versionName)
) {

    /**
     * Each collect runs in its own coroutine because collect suspends while its flow is active; a
     * single launch would never reach the later collectors.
     */
    init {
        screenModelScope.launch {
            subscriptionManager.status.collect { subStatus ->
                setState { copy(subscription = subStatus) }
            }
        }
        screenModelScope.launch {
            subscriptionManager.busy.collect { b -> setState { copy(subscriptionBusy = b) } }
        }
        screenModelScope.launch {
            sessionManager.state.collect { sessionState ->
                when (sessionState) {
                    // Each SignedIn emission triggers a fresh profile fetch.
                    SessionState.SignedIn -> load()
                    // Clears the profile so a signed-out screen shows no stale user, and ends
                    // loading since no fetch will run.
                    SessionState.SignedOut -> setState { copy(isLoading = false, me = null) }
                    // Loading leaves the current state as is until the session settles.
                    SessionState.Loading -> Unit
                }
            }
        }
    }

    override fun handleEvents(event: SettingsContract.Event) {
        when (event) {
            SettingsContract.Event.LogoutClicked -> setState { copy(showLogoutConfirm = true) }
            SettingsContract.Event.LogoutDismissed -> setState { copy(showLogoutConfirm = false) }
            SettingsContract.Event.LogoutConfirmed -> logout()
            SettingsContract.Event.AboutClicked -> setState { copy(showAbout = true) }
            SettingsContract.Event.AboutDismissed -> setState { copy(showAbout = false) }
            // Retry is also the event placed inside ErrorState, so the error UI can rerun load.
            SettingsContract.Event.Retry -> load()
            // Passing toast as a callback lets the subscription manager's messages reach the
            // screen as toast effects.
            SettingsContract.Event.SubscriptionClicked -> subscriptionManager.startPurchase(::toast)
            SettingsContract.Event.RestoreSubscriptionClicked -> subscriptionManager.restore(::toast)
            SettingsContract.Event.RefreshSubscriptionClicked -> subscriptionManager.refreshAndAnnounce(::toast)
            SettingsContract.Event.LoginClicked -> setEffect {
                SettingsContract.Effect.Common(CommonEffect.Navigation.Push(authGate.loginScreen()))
            }
        }
    }

    fun load() {
        // Clears any earlier error first, so a retry does not keep showing the previous failure.
        setState { copy(loadError = null) }
        launchApiCall(
            finishState = { copy(isLoading = false) },
            call = { getMeUseCase.execute() },
            onSuccess = { me -> setState { copy(me = me) } },
            onError = { _, message -> setState { copy(loadError = ErrorState(message, SettingsContract.Event.Retry)) } },
            onNetworkError = { setState { copy(loadError = ErrorState("اتصال اینترنت رو بررسی کن.", SettingsContract.Event.Retry)) } },
        )
    }

    fun toast(message: String) {
        setEffect { SettingsContract.Effect.Common(CommonEffect.ShowToast(message)) }
    }

    private fun logout() {
        screenModelScope.launch {
            // signOut is awaited before the dialog closes and LoggedOut is emitted, fixing that
            // order.
            sessionManager.signOut()
            setState { copy(showLogoutConfirm = false) }
            setEffect { SettingsContract.Effect.LoggedOut }
        }
    }
}
