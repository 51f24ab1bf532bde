/*
 * Defines the profile screen's contract: the events the screen can send, the single immutable
 * state it renders, and its effects, which currently only wrap a shared CommonEffect.
 */
package ir.braranix.app.features.profile.presentation.screen.profile

import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.coreui.screen.contract.UiEffect
import ir.braranix.app.coreui.screen.contract.UiEvent
import ir.braranix.app.coreui.screen.contract.UiState
import ir.braranix.app.shared.users.MeResponse

interface ProfileContract {

    sealed interface Event : UiEvent {
        data object StartEditing : Event
        data object CancelEditing : Event
        data class NameChanged(val value: String) : Event
        data object SaveName : Event
        data class AvatarSelected(val avatarId: String) : Event
        data object SaveAvatar : Event
        data object Retry : Event
    }

    /**
     * Defaults describe the first load: isLoading is true and no user, avatars or edit data exist
     * yet.
     */
    data class State(
        override val isLoading: Boolean = true,
        val loadError: ErrorState<Event>? = null,
        val me: MeResponse? = null,
        val avatars: List<String> = emptyList(),
        val isEditing: Boolean = false,
        val editedName: String = "",
        val isSaving: Boolean = false,
        val pendingAvatarId: String? = null,
    ) : UiState<Event> {
        /**
         * Always null, so a failure shows only through loadError, whose retry type is this
         * screen's Event.
         */
        override val error: ErrorState<Event>? get() = null
    }

    sealed interface Effect : UiEffect {
        data class Common(val value: CommonEffect) : Effect
    }
}
