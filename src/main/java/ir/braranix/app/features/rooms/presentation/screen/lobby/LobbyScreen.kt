package ir.braranix.app.features.rooms.presentation.screen.lobby

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.internal.BackHandler

import ir.braranix.app.coreui.component.AppConfirmDialog
import ir.braranix.app.coreui.component.SeatSlotState
import ir.braranix.app.coreui.screen.base.BaseScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.shared.rooms.RoomVisibility

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class LobbyScreen(
    private val roomId: String
) : BaseScreen<LobbyContract.State, LobbyContract.Event, LobbyContract.Effect, LobbyScreenViewModel>(),
    KoinComponent {

    override val handler: LobbyScreenHandler by inject()

    @Composable
    override fun viewModel(): LobbyScreenViewModel {
        // roomId is passed to Koin as a parameter when the view model is created.
        return koinScreenModel(parameters = { parametersOf(roomId) })
    }

    @Composable
    override fun Content(
        state: LobbyContract.State,
        controllers: ScreenControllers
    ) {
        val clipboardManager = LocalClipboardManager.current
        val snackbarHostState = remember { SnackbarHostState() }
        // System back sends the same exit event as the header's exit button.
        BackHandler(enabled = true) { onEventSent(LobbyContract.Event.OnExitClicked) }

        // Keyed on the message, so a new message cancels the running effect. The older snackbar is
        // then dropped without sending OnSnackbarShown for it.
        LaunchedEffect(state.snackbarMessage) {
            state.snackbarMessage?.let {
                snackbarHostState.showSnackbar(it)
                // Sent only after showSnackbar returns, meaning the snackbar was dismissed or
                // timed out.
                onEventSent(LobbyContract.Event.OnSnackbarShown)
            }
        }

        val roomState = state.roomState
        val players = roomState?.players.orEmpty()
        val room = roomState?.room
        // Before the room loads, the grid shows 6 empty seats instead of none.
        val totalSeats = room?.maxPlayers ?: 6
        // Clamped at zero so a room reporting more players than seats gets no empty slots: 6 seats
        // with 4 players adds 2, and 7 players adds none.
        val emptySeats = (totalSeats - players.size).coerceAtLeast(0)
        val seatModels = buildList {
            // Occupied seats come first in the order of the player list, followed by empty ones.
            players.forEach { add(it.toSeat(state.selfUserId)) }
            repeat(emptySeats) { add(SeatSlotState.Empty) }
        }

        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                LobbyHeader(
                    playersCount = players.size,
                    maxPlayers = totalSeats,
                    onExitClicked = { onEventSent(LobbyContract.Event.OnExitClicked) },
                    onShareClicked = { onEventSent(LobbyContract.Event.OnShareClicked) }
                )

                RoomCodeCard(
                    roomCode = room?.code.orEmpty(),
                    isPublic = room?.visibility == RoomVisibility.PUBLIC,
                    onCopyClicked = {
                        clipboardManager.setText(AnnotatedString(room?.code.orEmpty()))
                        onEventSent(LobbyContract.Event.OnCopyCodeClicked)
                    }
                )

                Text(
                    text = "بازیکن‌ها",
                    color = AppColors.text,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(vertical = 12.dp)
                )

                SeatGrid(
                    seats = seatModels,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                )

                LobbyBottomAction(
                    isOwner = state.isOwner,
                    playersCount = players.size,
                    minPlayers = room?.minPlayers ?: 2,
                    onStartClicked = { onEventSent(LobbyContract.Event.OnStartClicked) }
                )
            }

            // Declared after the column so the snackbar draws above the lobby content.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(16.dp),
                snackbar = { data -> Snackbar(snackbarData = data) }
            )

            // Declared last in the box so the countdown overlays both the content and the
            // snackbar.
            if (state.showStartCountdown) {
                LobbyStartCountdown(
                    onFinished = { onEventSent(LobbyContract.Event.OnCountdownFinished) }
                )
            }
        }

        if (state.showShare) {
            ShareInviteDialog(
                state = state,
                onSendToFriend = { onEventSent(LobbyContract.Event.OnSendInviteToFriend(it)) },
                onShareExternal = { onEventSent(LobbyContract.Event.OnShareExternalClicked) },
                onDismiss = { onEventSent(LobbyContract.Event.OnShareDismissed) }
            )
        }

        if (state.showExitConfirm) {
            AppConfirmDialog(
                title = "از اتاق خارج می‌شوی؟",
                message = "اگر خارج شوی، جایگاهت در اتاق آزاد می‌شود.",
                confirmText = "تأیید",
                dismissText = "انصراف",
                onConfirm = { onEventSent(LobbyContract.Event.OnExitConfirmed) },
                onDismiss = { onEventSent(LobbyContract.Event.OnExitDismissed) }
            )
        }
    }
}
