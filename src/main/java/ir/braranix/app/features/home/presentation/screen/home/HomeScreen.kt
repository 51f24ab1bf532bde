package ir.braranix.app.features.home.presentation.screen.home

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.koin.koinScreenModel
import ir.braranix.app.coreui.app.window.AppLayoutType
import ir.braranix.app.coreui.app.window.LocalAppWindowState
import ir.braranix.app.coreui.component.AppUpdateDialog
import ir.braranix.app.coreui.screen.base.BaseScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.platform.AppInfo
import ir.braranix.app.platform.Platform
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Home tab: shows the game catalog, laid out by window size, plus the app update dialog,
 * the game-mode dialog and toasts.
 */
class HomeScreen(
    private val onAccountChipClick: () -> Unit
) : BaseScreen<HomeContract.State, HomeContract.Event, HomeContract.Effect, HomeScreenViewModel>(), KoinComponent {

    override val handler: HomeScreenHandler by inject()

    /**
     * No full-screen spinner; loading is shown inline in the content.
     */
    override val showFullScreenLoading: Boolean = false

    /** Refresh the session-chip label every time the Home tab becomes active. */
    override fun onResumeShow() {
        onEventSent(HomeContract.Event.RefreshProfile)
    }

    @Composable
    override fun viewModel(): HomeScreenViewModel = koinScreenModel()

    @Composable
    override fun Content(state: HomeContract.State, controllers: ScreenControllers) {
        val windowState = LocalAppWindowState.current
        BoxWithConstraints(Modifier.fillMaxSize()) {
            // Only the compact GameGrid fallback reads isWide; the split and grid layouts choose
            // by windowState.layoutType instead.
            val isWide = maxWidth >= 840.dp
            Column(Modifier.fillMaxSize().padding(start = 16.dp, end = 16.dp, top = 16.dp)) {
                HomeHeader(state, onAccountChipClick) { onEventSent(HomeContract.Event.LoginClicked()) }
                UpdateBanner()
                when {
                    // Spinner and error screen replace the content only while no games are loaded;
                    // once games exist, a reload or a failure keeps the current list on screen.
                    state.isLoading && state.games.isEmpty() -> LoadingState()
                    state.loadError != null && state.games.isEmpty() ->
                        ErrorState(state.loadError.message) { onEventSent(HomeContract.Event.Refresh) }
                    // Expanded and Medium layouts take weight(1f) so they fill the column height
                    // left below the header and banner.
                    windowState.layoutType == AppLayoutType.Expanded -> {
                        HomeTabletSplitLayout(
                            state = state,
                            onEvent = onEventSent,
                            modifier = Modifier.weight(1f)
                        )
                    }
                    windowState.layoutType == AppLayoutType.Medium -> {
                        HomeTabletGridLayout(
                            state = state,
                            onEvent = onEventSent,
                            modifier = Modifier.weight(1f)
                        )
                    }
                    else -> GameGrid(state, isWide, onEventSent)
                }
            }

            // Copied to a local so the null check smart-casts before game.nameFa is read.
            val game = state.updateDialogGame
            // The update dialog is never shown on web, even when updateDialogGame is set.
            if (game != null && AppInfo.platform != Platform.WEB) {
                AppUpdateDialog(
                    gameNameFa = game.nameFa,
                    latestVersion = "\u062c\u062f\u06cc\u062f\u062a\u0631",
                    currentVersion = AppInfo.versionName,
                    onUpdate = { onEventSent(HomeContract.Event.UpdateAppClicked) },
                    onDismiss = { onEventSent(HomeContract.Event.DismissUpdateDialog) }
                )
            }

            state.modeDialogGame?.let { game ->
                GameModeDialog(
                    game = game,
                    onPlayOnline = { onEventSent(HomeContract.Event.PlayOnlineClicked(game)) },
                    onPlayOffline = { onEventSent(HomeContract.Event.PlayOfflineClicked(game)) },
                    onDismiss = { onEventSent(HomeContract.Event.DismissModeDialog) }
                )
            }
            // Drawn last in the box so it sits above the column and dialogs; the toast
            // destructures into message and nonce, both handed to the overlay.
            state.toast?.let { (message, nonce) -> ToastOverlay(message, nonce, Modifier.align(Alignment.BottomCenter)) }
        }
    }
}
