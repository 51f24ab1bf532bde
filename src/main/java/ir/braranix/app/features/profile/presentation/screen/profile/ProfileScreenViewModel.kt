/*
 * Backs the profile screen: it loads the current user and the avatar list, lets the user edit
 * their display name or pick an avatar, and saves either change through the update use case. Every
 * outcome lands in one State, and errors from loading, live typing, validation and saving all go
 * to its loadError field. Events from the UI enter through handleEvents. Name saves go through
 * local validation first, and avatar saves go straight to the network.
 */
package ir.braranix.app.features.profile.presentation.screen.profile

import cafe.adriel.voyager.core.model.screenModelScope
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.core.network.launchApiCall
import ir.braranix.app.coreui.screen.base.BaseViewModel
import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.features.profile.application.usecase.GetAvatarsUseCase
import ir.braranix.app.features.profile.application.usecase.GetMeUseCase
import ir.braranix.app.features.profile.application.usecase.UpdateMeUseCase
import ir.braranix.app.features.profile.presentation.screen.profile.ProfileContract.Effect
import ir.braranix.app.features.profile.presentation.screen.profile.ProfileContract.Event
import ir.braranix.app.features.profile.presentation.screen.profile.ProfileContract.State
import ir.braranix.app.shared.validation.DisplayNameError
import ir.braranix.app.shared.validation.DisplayNameValidationResult
import ir.braranix.app.shared.validation.DisplayNameValidator
import ir.braranix.app.shared.validation.isLatinLetter
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory

/**
 * Starts loading as soon as the factory builds it, so the first State it shows already has
 * isLoading set.
 */
@Factory
class ProfileScreenViewModel(
    private val getMeUseCase: GetMeUseCase,
    private val getAvatarsUseCase: GetAvatarsUseCase,
    private val updateMeUseCase: UpdateMeUseCase,
) : BaseViewModel<State, Event, Effect>(
    initialState = State(),
) {
    init {
        load()
    }

    override fun handleEvents(event: Event) {
        when (event) {
            // Seeds the edit field with the current name. If the profile has not loaded, it starts
            // empty.
            Event.StartEditing -> setState { copy(loadError = null, isEditing = true, editedName = me?.displayName.orEmpty()) }
            // Leaves editedName as typed. The next StartEditing reseeds it from me anyway.
            Event.CancelEditing -> setState { copy(loadError = null, isEditing = false) }
            is Event.NameChanged -> {
                // Strip any Latin-script characters; if some appear, instantly show a
                // Persian error so the user knows their Latin keyboard is active.
                val cleaned = event.value.filterNot { it.isLatinLetter() }
                // A length drop means something was removed. For example, "علیab" (5 chars)
                // becomes "علی" (3), so hasLatin is true. A clean keystroke clears any earlier
                // error.
                val hasLatin = cleaned.length != event.value.length
                setState {
                    copy(
                        editedName = cleaned,
                        loadError = if (hasLatin) ErrorState("کیبوردت انگلیسیه! اسم باید فارسی باشه.") else null,
                    )
                }
            }
            // Validation happens there, so an invalid name never reaches the network.
            Event.SaveName -> saveName()
            is Event.AvatarSelected -> setState { copy(pendingAvatarId = event.avatarId, loadError = null) }
            // This is a no-op when no avatar was picked. Otherwise it sends only the avatar and
            // passes a null name.
            Event.SaveAvatar -> state.value.pendingAvatarId?.let { saveProfile(displayName = null, avatarId = it) }
            // Reruns the whole load, avatars included, rather than only the failed part.
            Event.Retry -> load()
        }
    }

    private fun load() {
        // Clears the previous error so a retry does not keep showing the old message while it
        // loads.
        setState { copy(isLoading = true, loadError = null) }
        screenModelScope.launch {
            // The two fetches run one after the other in the same coroutine, so the avatar request
            // waits for the profile request.
            val meResult = getMeUseCase.execute()
            val avatarsResult = getAvatarsUseCase.execute()
            // Only the profile result decides success or failure; a failed avatar fetch is ignored
            // and leaves avatars empty rather than showing an error.
            when (meResult) {
                is ApiResult.Success -> setState {
                    copy(
                        isLoading = false,
                        me = meResult.data,
                        avatars = (avatarsResult as? ApiResult.Success)?.data?.avatars
                            .orEmpty(),
                        editedName = meResult.data.displayName,
                    )
                }
                is ApiResult.ServerError -> setState {
                    copy(isLoading = false, loadError = ErrorState(message = meResult.message))
                }
                is ApiResult.NetworkError -> setState {
                    copy(isLoading = false, loadError = ErrorState(message = "اتصال اینترنت رو بررسی کن."))
                }
            }
        }
    }

    private fun saveName() {
        // An Invalid result only sets an error message. isSaving and me stay untouched.
        when (val validated = DisplayNameValidator.validate(state.value.editedName)) {
            is DisplayNameValidationResult.Invalid -> {
                setState { copy(loadError = ErrorState(displayNameErrorMessage(validated.reason))) }
            }
            is DisplayNameValidationResult.Valid -> saveProfile(displayName = validated.value, avatarId = null)
        }
    }

    /**
     * Each caller passes exactly one non-null argument. On success, the returned profile replaces
     * me, editing ends and the pending avatar is cleared. On failure, those stay as they were so
     * the user can try again.
     */
    private fun saveProfile(displayName: String?, avatarId: String?) {
        launchApiCall(
            prepareState = { copy(isSaving = true, loadError = null) },
            finishState = { copy(isSaving = false) },
            call = {
                updateMeUseCase.execute(
                    displayName = displayName,
                    avatarId = avatarId,
                )
            },
            onSuccess = { updatedMe ->
                setState { copy(me = updatedMe, isEditing = false, pendingAvatarId = null) }
            },
            onError = { _, message ->
                setState { copy(loadError = ErrorState(message = message)) }
            },
            onNetworkError = { _ ->
                setState { copy(loadError = ErrorState(message = "اتصال اینترنت رو بررسی کن.")) }
            },
        )
    }

    /**
     * The when has no else branch, so any new DisplayNameError value needs its own message here.
     */
    private fun displayNameErrorMessage(reason: DisplayNameError): String = when (reason) {
        DisplayNameError.TOO_SHORT -> "اسم باید حداقل ۳ کاراکتر باشد."
        DisplayNameError.TOO_LONG -> "اسم باید حداکثر ۲۰ کاراکتر باشد."
        DisplayNameError.DOUBLE_SPACES -> "اسم نباید فاصله‌ی پشت‌سرهم داشته باشد."
        DisplayNameError.INVALID_CHARACTERS -> "اسم فقط می‌تواند حروف فارسی، عدد و فاصله داشته باشد."
        // Same text as the live check in NameChanged, so both paths show one wording.
        DisplayNameError.LATIN_LETTERS -> "کیبوردت انگلیسیه! اسم باید فارسی باشه."
    }
}
