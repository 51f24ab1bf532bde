/*
 * Holds the first-time setup screen's state, events and effects: the state wraps the loaded user
 * with an editable name, the chosen avatar and a list of avatars to pick from. Editing and
 * confirming arrive as events.
 */
package ir.braranix.app.features.auth.presentation.screen.firstTimeSetup

import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.coreui.screen.contract.UiEffect
import ir.braranix.app.coreui.screen.contract.UiEvent
import ir.braranix.app.coreui.screen.contract.UiState
import ir.braranix.app.shared.users.MeResponse

interface FirstTimeSetupContract {

    data class State(
        override val isLoading: Boolean = false,
        val formError: ErrorState<Event>? = null,
        val user: MeResponse,
        val name: String = user.displayName,
        val avatarId: String = user.avatarId,
        val avatars: List<String> = emptyList(),
        val isSaving: Boolean = false,
    ) : UiState<Event> {
        // Errors live in formError; the shared error state is always empty here.
        override val error: ErrorState<Event>?
            get() = null
    }

    sealed interface Event : UiEvent {
        data class NameChanged(val value: String) : Event

        data class AvatarSelected(val avatarId: String) : Event

        data object Confirm : Event
    }

    sealed interface Effect : UiEffect {
        data class Common(val value: CommonEffect) : Effect
    }
}
