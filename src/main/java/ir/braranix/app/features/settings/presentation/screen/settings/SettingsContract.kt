/*
 * Defines the settings screen's state, the user events it accepts and the one-off effects it
 * emits, all built on the shared UI contract types.
 */
package ir.braranix.app.features.settings.presentation.screen.settings

import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.coreui.screen.contract.UiEffect
import ir.braranix.app.coreui.screen.contract.UiEvent
import ir.braranix.app.coreui.screen.contract.UiState
import ir.braranix.app.shared.subscription.SubscriptionStatus
import ir.braranix.app.shared.users.MeResponse

interface SettingsContract {
    /**
     * The defaults describe a screen that is still loading, with no user, no subscription and both
     * dialogs closed.
     */
    data class State(
        override val isLoading: Boolean = true,
        val loadError: ErrorState<Event>? = null,
        val me: MeResponse? = null,
        val appVersion: String = "",
        val showLogoutConfirm: Boolean = false,
        val showAbout: Boolean = false,
        val subscription: SubscriptionStatus? = null,
        val subscriptionBusy: Boolean = false,
    ) : UiState<Event> {
        // Always null; load failures are kept in loadError.
        override val error: ErrorState<Event>?
            get() = null
    }

    /**
     * Each event is a data object without fields, so handlers match on the type alone and no event
     * carries a payload.
     */
    sealed interface Event : UiEvent {
        data object LogoutClicked : Event
        data object LogoutConfirmed : Event
        data object LogoutDismissed : Event
        data object AboutClicked : Event
        data object AboutDismissed : Event
        data object LoginClicked : Event
        data object Retry : Event
        data object SubscriptionClicked : Event
        data object RestoreSubscriptionClicked : Event
        data object RefreshSubscriptionClicked : Event
    }

    /**
     * Common wraps a shared CommonEffect, so generic effects travel on the same channel as the
     * screen-specific LoggedOut effect.
     */
    sealed interface Effect : UiEffect {
        data object LoggedOut : Effect
        data class Common(val value: CommonEffect) : Effect
    }
}
