/*
 * Runs the first-time setup screen for a newly signed-in user: the user's profile seeds the
 * initial state, avatar choices load at creation, and name and avatar edits arrive as events. On
 * confirm it stores the session tokens, sends only the changed fields to the profile update, and
 * emits a pop-to-root effect once that succeeds or when nothing changed.
 */
package ir.braranix.app.features.auth.presentation.screen.firstTimeSetup

import cafe.adriel.voyager.core.model.screenModelScope

import ir.braranix.app.core.network.launchApiCall
import ir.braranix.app.coreui.screen.base.BaseViewModel
import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.features.auth.data.SessionManager
import ir.braranix.app.features.profile.application.usecase.GetAvatarsUseCase
import ir.braranix.app.features.profile.application.usecase.UpdateMeUseCase
import ir.braranix.app.shared.users.MeResponse
import ir.braranix.app.shared.validation.isLatinLetter

import kotlinx.coroutines.launch

import org.koin.core.annotation.Factory
import org.koin.core.annotation.InjectedParam

/**
 * The tokens are injected but held unused until Confirm, so the session is not stored until the
 * user confirms.
 */
@Factory
class FirstTimeSetupScreenViewModel(
    private val getAvatarsUseCase: GetAvatarsUseCase,
    private val updateMeUseCase: UpdateMeUseCase,
    private val sessionManager: SessionManager,
    @param:InjectedParam user: MeResponse,
    @param:InjectedParam private val accessToken: String,
    @param:InjectedParam private val refreshToken: String,
) : BaseViewModel<FirstTimeSetupContract.State, FirstTimeSetupContract.Event, FirstTimeSetupContract.Effect>(
    initialState = FirstTimeSetupContract.State(
        user = user,
    )
) {
    init {
        // Avatars are requested as soon as the model is built; only the success path writes
        // avatars here.
        loadAvatars()
    }

    override fun handleEvents(event: FirstTimeSetupContract.Event) {
        when (event) {
            is FirstTimeSetupContract.Event.NameChanged -> {
                // The check runs on the raw input before filtering, so the error appears for the
                // edit that held Latin letters; the next edit without them resets formError to
                // null.
                val hadLatin = event.value.any { it.isLatinLetter() }
                // Latin letters are dropped from the stored name and reported with an error.
                val cleaned = event.value.filter { !it.isLatinLetter() }
                setState {
                    copy(
                        name = cleaned,
                        formError = if (hadLatin) {
                            // A fixed message shown whenever any Latin letter was removed from the
                            // input.
                            ErrorState("\u06a9\u06cc\u0628\u0648\u0631\u062f\u062a \u0627\u0646\u06af\u0644\u06cc\u0633\u06cc\u0647! \u0627\u0633\u0645 \u0628\u0627\u06cc\u062f \u0641\u0627\u0631\u0633\u06cc \u0628\u0627\u0634\u0647.")
                        } else null,
                    )
                }
            }
            is FirstTimeSetupContract.Event.AvatarSelected -> setState { copy(avatarId = event.avatarId) }
            // Confirm is also the retryEvent offered after a network error, so a retry reruns the
            // whole confirm flow.
            FirstTimeSetupContract.Event.Confirm -> confirm()
        }
    }

    private fun loadAvatars() {
        launchApiCall(
            call = { getAvatarsUseCase.execute() },
            onSuccess = { data ->
                setState { copy(avatars = data.avatars) }
            },
        )
    }

    private fun confirm() {
        // Clears any earlier error and marks saving before the coroutine starts.
        setState { copy(formError = null, isSaving = true) }
        screenModelScope.launch {
            // The tokens are stored before the update and whatever its result.
            sessionManager.onSignedIn(accessToken, refreshToken)

            val s = state.value
            // Both checks compare against the user given at construction; for example, with only
            // the avatar changed, displayName is sent as null and only avatarId is sent.
            val nameChanged = s.name != s.user.displayName
            val avatarChanged = s.avatarId != s.user.avatarId
            // If neither field changed, skip the update call.
            val updated = if (!nameChanged && !avatarChanged) {
                setState { copy(isSaving = false) }
                true
            } else {
                var updated = false
                // join waits for the call to finish, so updated reflects onSuccess before it is
                // returned; without it the flag would still read false.
                launchApiCall(
                    finishState = { copy(isSaving = false) },
                    call = {
                        updateMeUseCase.execute(
                            displayName = if (nameChanged) state.value.name else null,
                            avatarId = if (avatarChanged) state.value.avatarId else null,
                        )
                    },
                    onSuccess = { updated = true },
                    onError = { _, message ->
                        setState { copy(formError = ErrorState(message)) }
                    },
                    onNetworkError = {
                        setState {
                            // A network failure shows an error that offers a retry; other failures
                            // show the message the call returns.
                            copy(
                                formError = ErrorState(
                                    "\u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0631\u0648 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646.",
                                    retryEvent = FirstTimeSetupContract.Event.Confirm,
                                ),
                            )
                        }
                    },
                ).join()
                updated
            }

            if (updated) {
                // Navigation happens only on success or when nothing changed; on failure the
                // screen stays with formError set.
                setEffect { FirstTimeSetupContract.Effect.Common(CommonEffect.Navigation.PopUntilRoot) }
            }
        }
    }
}
