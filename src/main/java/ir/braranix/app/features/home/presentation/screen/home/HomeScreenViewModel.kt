/*
 * Drives the home screen: it loads the game catalog, tracks the sign-in session to load or clear
 * the player profile, and turns taps on game tiles into dialogs, a toast with a tile shake, or
 * navigation. Events come in through handleEvents and change State through setState. Navigation
 * goes out as Common effects through setEffect, and HomeScreenHandler runs them. Where a tapped
 * tile leads depends on whether the app knows the game natively, on the game's status and on the
 * two offline ID sets. Games that can be played offline first open a mode dialog, and the player's
 * choice there leads to openOnline or openOffline.
 */
package ir.braranix.app.features.home.presentation.screen.home

import cafe.adriel.voyager.core.model.screenModelScope
import ir.braranix.app.core.network.launchApiCall
import ir.braranix.app.coreui.screen.base.BaseViewModel
import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.features.auth.data.AuthGate
import ir.braranix.app.features.auth.data.SessionManager
import ir.braranix.app.features.auth.data.SessionState
import ir.braranix.app.features.catalog.application.usecase.GetCatalogUseCase
import ir.braranix.app.features.catalog.presentation.KNOWN_GAME_IDS
import ir.braranix.app.features.game.presentation.screen.basketball.BasketballGameScreen
import ir.braranix.app.features.game.presentation.screen.cuppong.CupPongGameScreen
import ir.braranix.app.features.game.presentation.screen.dotsandboxes.DotsAndBoxesGameScreen
import ir.braranix.app.features.game.presentation.screen.marpele.MarPeleGameScreen
import ir.braranix.app.features.game.presentation.screen.mench.MenchGameScreen
import ir.braranix.app.features.game.presentation.screen.othello.OthelloGameScreen
import ir.braranix.app.features.game.presentation.screen.razjangal.RazJangalGameScreen
import ir.braranix.app.features.profile.application.usecase.GetMeUseCase
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsScreen
import ir.braranix.app.shared.catalog.GameDto
import ir.braranix.app.shared.catalog.GameStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory

/** IDs of the games that can be played offline. */
internal val OFFLINE_GAME_IDS: Set<String> = setOf(
    "raz_jangal",
    "mench",
    "mench_6",
    "mar_o_pele",
    "othello",
    "cup_pong",
    "basketball",
    "dots_and_boxes",
)

/** IDs of the games that are only available offline; currently none. */
internal val OFFLINE_ONLY_GAME_IDS: Set<String> = emptySet()

@Factory
class HomeScreenViewModel(
    private val getCatalogUseCase: GetCatalogUseCase,
    private val getMeUseCase: GetMeUseCase,
    private val sessionManager: SessionManager,
    private val authGate: AuthGate,
) : BaseViewModel<HomeContract.State, HomeContract.Event, HomeContract.Effect>(
    HomeContract.State(),
) {

    // Order matters here. Seeding from the cache first means refresh sees a non-empty games list,
    // so its prepareState keeps isLoading false and a failed fetch leaves the cached tiles on
    // screen.
    init {
        // When cached() returns null, nothing is set here and the first refresh decides what the
        // screen shows.
        getCatalogUseCase.cached()?.let { cached ->
            setState { copy(isLoading = false, games = cached.games, selectedGameId = selectedGameId) }
        }
        observeSession()
        refresh()
    }

    private fun observeSession() {
        screenModelScope.launch {
            // Collection runs in screenModelScope for the view model's lifetime, so every SignedIn
            // emission fetches the profile again.
            sessionManager.state.collect { session ->
                when (session) {
                    SessionState.SignedIn -> {
                        setState { copy(isSignedIn = true) }
                        loadProfile()
                    }

                    // The profile is cleared on sign-out so the previous user's data is not shown.
                    SessionState.SignedOut -> setState { copy(isSignedIn = false, me = null) }
                    SessionState.Loading -> Unit
                }
            }
        }
    }

    override fun handleEvents(event: HomeContract.Event) {
        when (event) {
            HomeContract.Event.Refresh -> refresh(pullToRefresh = true)
            // Ignored while signed out, because loadProfile is only run for a signed-in session.
            HomeContract.Event.RefreshProfile -> if (state.value.isSignedIn) loadProfile()
            is HomeContract.Event.LoginClicked -> setEffect {
                // A null then gives a null return target; otherwise login leads back to the
                // open-rooms screen for that game.
                val returnNav = event.then?.let(::OpenRoomsScreen)
                HomeContract.Effect.Common(
                    CommonEffect.Navigation.Push(authGate.loginScreen(returnNav)),
                )
            }

            is HomeContract.Event.GameTileClicked -> onTileClicked(event.game)

            // Only the game's id is kept as the selection.
            is HomeContract.Event.GameSelectedForDetail -> setState { copy(selectedGameId = event.game.id) }
            HomeContract.Event.GameDetailDismissed -> setState { copy(selectedGameId = null) }

            HomeContract.Event.DismissUpdateDialog -> setState { copy(updateDialogGame = null) }
            is HomeContract.Event.OpenModeDialog -> setState { copy(modeDialogGame = event.game) }
            HomeContract.Event.DismissModeDialog -> setState { copy(modeDialogGame = null) }
            is HomeContract.Event.PlayOnlineClicked -> {
                // The mode dialog is closed before navigating so it is not still open when the
                // player comes back.
                setState { copy(modeDialogGame = null) }
                openOnline(event.game)
            }

            is HomeContract.Event.PlayOfflineClicked -> {
                setState { copy(modeDialogGame = null) }
                openOffline(event.game)
            }

            HomeContract.Event.UpdateAppClicked -> setEffect { HomeContract.Effect.OpenStoreLink }
        }
    }

    // Only onSuccess is given here, so a failed fetch leaves me unchanged.
    private fun loadProfile() {
        launchApiCall(
            call = { getMeUseCase.execute() },
            onSuccess = { me -> setState { copy(me = me) } },
        )
    }

    private fun refresh(pullToRefresh: Boolean = false) {
        // A pull-to-refresh shows only the refresh indicator. Otherwise the full loader is shown
        // only when no games exist yet: an empty list gives isLoading true, and three cached games
        // give false. finishState clears both flags whatever the outcome.
        launchApiCall(
            prepareState = {
                if (pullToRefresh) copy(isRefreshing = true) else copy(isLoading = games.isEmpty())
            },
            finishState = { copy(isLoading = false, isRefreshing = false) },
            call = { getCatalogUseCase.execute() },
            onSuccess = { data ->
                setState { copy(games = data.games, loadError = null, selectedGameId = selectedGameId) }
            },
            onError = { _, message ->
                if (state.value.games.isEmpty()) {
                    // An error is shown only when there is nothing else to display. It carries
                    // Refresh as its retry event.
                    setState { copy(loadError = ErrorState(message, HomeContract.Event.Refresh)) }
                }
            },
            onNetworkError = { _ ->
                if (state.value.games.isEmpty()) {
                    // The same rule applies to network failures, which use a fixed message instead
                    // of the server's one.
                    setState {
                        copy(
                            loadError = ErrorState(
                                "\u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0631\u0648 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646.", // "Check your Internet connection."
                                HomeContract.Event.Refresh,
                            ),
                        )
                    }
                }
            },
        )
    }

    // Signed-in players go straight to the open rooms. Others get the login screen, with the
    // open-rooms screen as the place to go once they have signed in.
    private fun openOnline(game: GameDto) {
        setEffect {
            HomeContract.Effect.Common(
                CommonEffect.Navigation.Push(
                    if (authGate.isSignedIn) {
                        OpenRoomsScreen(game)
                    } else {
                        authGate.loginScreen(OpenRoomsScreen(game))
                    },
                ),
            )
        }
    }

    private fun openOffline(game: GameDto) {
        setEffect {
            // Both mench IDs open the same screen, with 4 or 6 arms. Any ID not listed here,
            // raz_jangal included, falls through to the offline RazJangal screen.
            HomeContract.Effect.Common(
                CommonEffect.Navigation.Push(
                    when (game.id) {
                        "othello" -> OthelloGameScreen()
                        "dots_and_boxes" -> DotsAndBoxesGameScreen()
                        "mar_o_pele" -> MarPeleGameScreen()
                        "mench" -> MenchGameScreen(arms = 4)
                        "cup_pong" -> CupPongGameScreen()
                        "basketball" -> BasketballGameScreen()
                        "mench_6" -> MenchGameScreen(arms = 6)
                        else -> RazJangalGameScreen.offline()
                    },
                ),
            )
        }
    }

    private fun onTileClicked(game: GameDto) {
        // The counter grows on every tap, so tapping the same coming-soon tile twice still yields
        // a new state value. It is kept in the shake pair, which outlives the toast: no tap yet
        // gives 1, and a shake carrying 3 gives 4. The toast reuses the same number.
        val nextNonce = (state.value.shakeGameId?.second ?: 0) + 1
        // False when the server marks the game as needing an update or the ID is not in
        // KNOWN_GAME_IDS. Because this case is checked first, such a game shows the update dialog
        // whatever its status.
        val nativelyKnown = !game.requiresUpdate && game.id in KNOWN_GAME_IDS
        when {
            !nativelyKnown -> setState { copy(updateDialogGame = game) }
            game.status == GameStatus.COMING_SOON -> {
                setState {
                    copy(toast = "\u0628\u0647\u200c\u0632\u0648\u062f\u06cc" to nextNonce, shakeGameId = game.id to nextNonce)
                }
                // The toast is dropped after its two seconds, so drawing Home again does not show it again.
                screenModelScope.launch {
                    delay(2000)
                    // The toast is cleared only if it still carries this tap's number. If an older
                    // timer holding 4 fires after a newer tap set 5, the newer toast stays. The
                    // shake pair is left in place.
                    setState { if (toast?.second == nextNonce) copy(toast = null) else this }
                }
            }

            game.status == GameStatus.AVAILABLE && game.id in OFFLINE_ONLY_GAME_IDS ->
                openOffline(game)

            // These games offer a choice of mode. PlayOnlineClicked or PlayOfflineClicked then
            // closes the dialog and navigates.
            game.status == GameStatus.AVAILABLE && game.id in OFFLINE_GAME_IDS ->
                setState { copy(modeDialogGame = game) }

            // Available games outside both offline sets are online only.
            game.status == GameStatus.AVAILABLE -> openOnline(game)

            // DISABLED: nothing to do.
            game.status == GameStatus.DISABLED -> Unit
        }
    }
}
