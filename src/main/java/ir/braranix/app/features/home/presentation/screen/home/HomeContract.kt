/*
 * Describes the home screen's model-view-intent contract: the screen renders State, sends Event
 * values for user actions, and receives one-off Effect values. State holds the profile, the
 * sign-in flag, the game list, and which dialog or game is currently open.
 */
package ir.braranix.app.features.home.presentation.screen.home

import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.coreui.screen.contract.UiEffect
import ir.braranix.app.coreui.screen.contract.UiEvent
import ir.braranix.app.coreui.screen.contract.UiState
import ir.braranix.app.shared.catalog.GameDto
import ir.braranix.app.shared.users.MeResponse

/** Home MVI contract. */
interface HomeContract {

    /**
     * A fresh State starts with isLoading true, so the screen shows loading until an update sets
     * it false.
     */
    data class State(
        override val isLoading: Boolean = true,
        val loadError: ErrorState<Event>? = null,
        val me: MeResponse? = null,
        val isSignedIn: Boolean = false,
        val games: List<GameDto> = emptyList(),
        val isRefreshing: Boolean = false,
        val updateDialogGame: GameDto? = null,
        val modeDialogGame: GameDto? = null,
        val toast: Pair<String, Int>? = null,
        val shakeGameId: Pair<String, Int>? = null,
        val selectedGameId: String? = null,
    ) : UiState<Event> {
        /**
         * error always returns null, so the shared error slot stays empty and load failures are
         * held only in loadError.
         */
        override val error: ErrorState<Event>? get() = null
    }

    sealed interface Event : UiEvent {
        data object Refresh : Event
        data object RefreshProfile : Event
        data class GameTileClicked(val game: GameDto) : Event
        data class GameSelectedForDetail(val game: GameDto) : Event
        data object GameDetailDismissed : Event
        data object DismissUpdateDialog : Event
        data object UpdateAppClicked : Event
        data class LoginClicked(val then: GameDto? = null) : Event
        data class OpenModeDialog(val game: GameDto) : Event
        data object DismissModeDialog : Event
        data class PlayOnlineClicked(val game: GameDto) : Event
        data class PlayOfflineClicked(val game: GameDto) : Event
    }

    sealed interface Effect : UiEffect {
        /**
         * Wraps a CommonEffect so shared effects travel through the same Effect type as
         * home-specific ones.
         */
        data class Common(val value: CommonEffect) : Effect
        data object OpenStoreLink : Effect
    }
}
