/*
 * Backs the open-rooms screen for one game: it lists the game's rooms, joins one, and handles a
 * join refused because the user is already in another room. Creation starts a one-off load and a
 * live subscription, and both write the same room list. A join records the target in
 * `joiningRoomId`. An `ALREADY_IN_ROOM` refusal stores the old room and the target in state, and
 * the dialog events later read both. Navigation and toasts leave through `setEffect`, while
 * everything the screen draws lives in state.
 */
package ir.braranix.app.features.rooms.presentation.screen.openRooms

import cafe.adriel.voyager.core.model.screenModelScope

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.coreui.screen.base.BaseViewModel
import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.features.rooms.application.usecase.GetOpenRoomsUseCase
import ir.braranix.app.features.rooms.application.usecase.JoinRoomUseCase
import ir.braranix.app.features.rooms.application.usecase.LeaveRoomUseCase
import ir.braranix.app.features.rooms.application.usecase.RoomActionErrorException
import ir.braranix.app.features.rooms.presentation.screen.lobby.LobbyScreen
import ir.braranix.app.shared.catalog.GameDto

import kotlinx.coroutines.launch

import org.koin.core.annotation.Factory
import org.koin.core.annotation.InjectedParam

/**
 * Each injection builds a new instance, and the `game` passed in at creation seeds the initial
 * state.
 */
@Factory
class OpenRoomsScreenViewModel(
    private val getOpenRoomsUseCase: GetOpenRoomsUseCase,
    private val joinRoomUseCase: JoinRoomUseCase,
    private val leaveRoomUseCase: LeaveRoomUseCase,
    @InjectedParam game: GameDto,
) : BaseViewModel<OpenRoomsContract.State, OpenRoomsContract.Event, OpenRoomsContract.Effect>(
    OpenRoomsContract.State(game = game),
) {

    /**
     * Neither call waits for the other, so the list shows whichever result arrives last.
     */
    init {
        load()
        observeLive()
    }

    override fun handleEvents(event: OpenRoomsContract.Event) {
        when (event) {
            OpenRoomsContract.Event.OnRefresh -> load()
            is OpenRoomsContract.Event.OnRoomJoinClicked -> joinRoom(event.roomId)
            OpenRoomsContract.Event.OnAlreadyInRoomDialogConfirm -> {
                // The old room id is read before the state is cleared, because clearing first
                // would lose the id that navigation needs. With no dialog open it is null and the
                // event only clears.
                val oldRoomId = state.value.alreadyInRoomDialogRoomId
                setState { copy(alreadyInRoomDialogRoomId = null) }
                if (oldRoomId != null) {
                    setEffect { OpenRoomsContract.Effect.Common(CommonEffect.Navigation.Push(LobbyScreen(oldRoomId))) }
                }
            }
            OpenRoomsContract.Event.OnAlreadyInRoomDialogDismiss -> {
                setState { copy(alreadyInRoomDialogRoomId = null) }
            }
            OpenRoomsContract.Event.OnAlreadyInRoomLeaveAndRetry -> {
                // If either id is missing the event is ignored. Clearing both before the launch
                // hides the dialog, so a second tap returns here early.
                val oldRoomId = state.value.alreadyInRoomDialogRoomId ?: return
                val target = state.value.pendingJoinRoomId ?: return
                setState { copy(alreadyInRoomDialogRoomId = null, pendingJoinRoomId = null) }
                screenModelScope.launch {
                    // A successful leave goes through `joinRoom`, which keeps its own guard, so
                    // the retry is dropped if another join is already in flight.
                    leaveRoomUseCase.execute(oldRoomId)
                        .onSuccess { joinRoom(target) }
                        .onFailure { e ->
                            setEffect {
                                OpenRoomsContract.Effect.Common(
                                    CommonEffect.ShowToast(e.message ?: "خروج از اتاق قبلی انجام نشد"),
                                )
                            }
                        }
                }
            }
        }
    }

    /**
     * The earlier error is cleared and loading is set before the request. Every result branch
     * resets `isLoadingRooms`, and on failure the rooms keep their last value.
     */
    private fun load() {
        setState { copy(isLoadingRooms = true, loadErrorMessage = null) }
        screenModelScope.launch {
            when (val r = getOpenRoomsUseCase.execute(state.value.game.id)) {
                is ApiResult.Success -> {
                    setState { copy(rooms = r.data, isLoadingRooms = false) }
                }
                is ApiResult.ServerError -> {
                    setState { copy(loadErrorMessage = r.message, isLoadingRooms = false) }
                }
                is ApiResult.NetworkError -> {
                    setState { copy(loadErrorMessage = "خطا در ارتباط با سرور", isLoadingRooms = false) }
                }
            }
        }
    }

    private fun observeLive() {
        screenModelScope.launch {
            // The collection runs as long as the scope does. Each emission replaces the whole list
            // but leaves the loading and error fields alone.
            getOpenRoomsUseCase.observeLive(state.value.game.id).collect { rooms ->
                setState { copy(rooms = rooms) }
            }
        }
    }

    private fun joinRoom(roomId: String) {
        // Only one join runs at a time, so a tap on any room while a join is pending is ignored.
        if (state.value.joiningRoomId != null) return
        setState { copy(joiningRoomId = roomId) }
        screenModelScope.launch {
            joinRoomUseCase.execute(roomId)
                .onSuccess { roomState ->
                    setState { copy(joiningRoomId = null) }
                    // The lobby opens with the id from the returned room state, not the id that
                    // was requested.
                    setEffect { OpenRoomsContract.Effect.Common(CommonEffect.Navigation.Push(LobbyScreen(roomState.room.id))) }
                }
                .onFailure { e ->
                    setState { copy(joiningRoomId = null) }
                    val errorType = (e as? RoomActionErrorException)?.error
                    // The user already sits in another room: offer to leave it and retry this one. A
                    // full, started or missing room names its own id too, so the code is checked.
                    if (e is RoomActionErrorException && e.error.code == "ALREADY_IN_ROOM" && e.error.roomId != null) {
                        // Joining B while sitting in A stores A for the dialog and B as the
                        // pending target, and no toast is shown.
                        setState {
                            copy(
                                alreadyInRoomDialogRoomId = e.error.roomId,
                                pendingJoinRoomId = roomId,
                            )
                        }
                    } else {
                        // Only a `RoomActionErrorException` can supply `messageFa`; any other
                        // failure gets the fixed fallback, and `e.message` is never used here.
                        setEffect {
                            OpenRoomsContract.Effect.Common(
                                CommonEffect.ShowToast(errorType?.messageFa ?: "خطا در ورود به اتاق")
                            )
                        }
                    }
                }
        }
    }
}
