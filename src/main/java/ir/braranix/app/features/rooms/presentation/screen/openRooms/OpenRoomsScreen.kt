package ir.braranix.app.features.rooms.presentation.screen.openRooms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.koin.koinScreenModel

import ir.braranix.app.coreui.component.AppBottomGlassBar
import ir.braranix.app.coreui.component.AppConfirmDialog
import ir.braranix.app.coreui.component.AppGlassBottomBarLayout
import ir.braranix.app.coreui.component.AppPrimaryButton
import ir.braranix.app.coreui.component.AppSecondaryButton
import ir.braranix.app.coreui.screen.base.BaseScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.features.rooms.presentation.screen.createRoom.CreateRoomSheet
import ir.braranix.app.features.rooms.presentation.screen.joinByCode.JoinByCodeSheet
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsContract.Effect
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsContract.Event
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsContract.Event.OnAlreadyInRoomDialogConfirm
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsContract.Event.OnAlreadyInRoomDialogDismiss
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsContract.Event.OnAlreadyInRoomLeaveAndRetry
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsContract.Event.OnRefresh
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsContract.State
import ir.braranix.app.shared.catalog.GameDto

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Lists the open rooms of the given [GameDto]: the game header, the room list heading with a
 * refresh action and the rooms, plus sheets to create a room or join one by code.
 */
class OpenRoomsScreen(private val game: GameDto) :
    BaseScreen<State, Event, Effect, OpenRoomsScreenViewModel>(), KoinComponent {

    /**
     * Room loading is shown inside the list, not as a full-screen overlay.
     */
    override val showFullScreenLoading: Boolean = false

    override val handler: OpenRoomsScreenHandler by inject()

    @Composable
    override fun viewModel(): OpenRoomsScreenViewModel =
        koinScreenModel { parametersOf(game) }

    @Composable
    override fun Content(state: State, controllers: ScreenControllers) {
        // Sheet visibility is plain remembered UI state, not part of State, so it resets when this
        // content leaves composition.
        var showCreateSheet by remember { mutableStateOf(false) }
        var showJoinSheet by remember { mutableStateOf(false) }

        AppGlassBottomBarLayout(
            modifier = Modifier.fillMaxSize(),
            bottomBar = { barModifier ->
                AppBottomGlassBar(modifier = barModifier.padding(16.dp)) {
                    // Both buttons take weight 1f, so they split the bar width equally.
                    AppSecondaryButton(
                        text = "ورود با کد",
                        onClick = { showJoinSheet = true },
                        modifier = Modifier.weight(1f),
                    )
                    AppPrimaryButton(
                        text = "+ ساخت اتاق",
                        onClick = { showCreateSheet = true },
                        modifier = Modifier.weight(1f),
                    )
                }
            },
        ) {
            // The 100dp bottom padding lets the last room scroll clear of the bottom bar.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    start = 16.dp,
                    end = 16.dp,
                    bottom = 100.dp,
                ),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                item {
                    // The back callback is null when the navigator cannot pop, so no back action
                    // is wired on a root screen.
                    GameHeader(
                        game = state.game,
                        onBackClick = controllers.navigationStateReader.canPop().let { canPop ->
                            if (canPop) ({ controllers.navigation.pop() }) else null
                        },
                    )
                }

                // The header with its refresh action stays visible whether the list is loading,
                // failed or empty.
                item {
                    RoomListHeader(
                        onRefreshClick = { onEventSent(OnRefresh) },
                    )
                }

                // Loading and error only replace the list while it is empty, so a refresh or
                // failed reload with rooms present keeps the old rooms on screen. Loading is
                // checked first, so a leftover error message is hidden while an empty list
                // reloads.
                if (state.isLoadingRooms && state.rooms.isEmpty()) {
                    item { LoadingRoomsState(modifier = Modifier.height(240.dp)) }
                } else if (state.loadErrorMessage != null && state.rooms.isEmpty()) {
                    item {
                        ErrorRoomsState(
                            message = state.loadErrorMessage,
                            onRetryClick = { onEventSent(OnRefresh) },
                            modifier = Modifier.height(240.dp),
                        )
                    }
                } else if (state.rooms.isEmpty()) {
                    item { EmptyRoomsState() }
                } else {
                    // Rooms are keyed by id so item state follows a room when the list changes on
                    // refresh. Lazy keys must be unique, so two rooms with the same id would fail
                    // here.
                    items(
                        count = state.rooms.size,
                        key = { state.rooms[it].id },
                    ) { index ->
                        RoomItem(state = state, room = state.rooms[index], screen = this@OpenRoomsScreen)
                    }
                }
            }
        }

        // The sheet stays shown until its dismiss callback clears the flag.
        if (showCreateSheet) {
            CreateRoomSheet(
                game = state.game,
                onDismissRequest = { showCreateSheet = false },
            )
        }

        if (showJoinSheet) {
            JoinByCodeSheet(
                onDismissRequest = { showJoinSheet = false },
            )
        }

        // "You're already in a room": go back to that room, or leave it and retry entering this one.
        state.alreadyInRoomDialogRoomId?.let { _ ->
            AppConfirmDialog(
                title = "شما از قبل در یک اتاق هستید",
                message = "می‌خوای برگردی به اتاقی که داخلشی؟",
                confirmText = "برگرد به اتاقت",
                dismissText = "نه، از اتاق قبلی خارج شو و وارد این اتاق شو",
                onConfirm = { onEventSent(OnAlreadyInRoomDialogConfirm) },
                onDismiss = { onEventSent(OnAlreadyInRoomLeaveAndRetry) },
                onDismissRequest = { onEventSent(OnAlreadyInRoomDialogDismiss) },
            )
        }
    }
}
