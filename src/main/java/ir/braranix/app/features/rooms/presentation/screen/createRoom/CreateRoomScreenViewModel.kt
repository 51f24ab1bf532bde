/*
 * Drives the create-room screen. The chosen visibility is kept in state, and a submit calls the
 * create-room use case. That call either pushes the lobby for the new room, shows the error text,
 * or opens an already-in-room dialog holding the conflicting room id. The dialog's events open
 * that room's lobby, close the dialog, or leave the old room and rerun the same submit. Both paths
 * share the isSubmitting flag, which blocks overlapping submits.
 */
package ir.braranix.app.features.rooms.presentation.screen.createRoom

import cafe.adriel.voyager.core.model.screenModelScope
import ir.braranix.app.coreui.screen.base.BaseViewModel
import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.features.rooms.application.usecase.CreateRoomUseCase
import ir.braranix.app.features.rooms.application.usecase.LeaveRoomUseCase
import ir.braranix.app.features.rooms.domain.model.RoomCommandResult
import ir.braranix.app.features.rooms.presentation.screen.lobby.LobbyScreen
import ir.braranix.app.shared.catalog.GameDto
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory
import org.koin.core.annotation.InjectedParam

/**
 * Built anew for each request, with the game passed in as an injected parameter and stored only
 * inside the initial state.
 */
@Factory
class CreateRoomScreenViewModel(
    private val createRoomUseCase: CreateRoomUseCase,
    private val leaveRoomUseCase: LeaveRoomUseCase,
    @InjectedParam game: GameDto,
) : BaseViewModel<CreateRoomContract.State, CreateRoomContract.Event, CreateRoomContract.Effect>(
    initialState = CreateRoomContract.State(game = game)
) {
    override fun handleEvents(event: CreateRoomContract.Event) {
        when (event) {
            is CreateRoomContract.Event.OnVisibilitySelected -> {
                // Only stored here; the value is read when the next submit starts.
                setState { copy(selectedVisibility = event.visibility) }
            }

            CreateRoomContract.Event.OnSubmit -> submit()

            CreateRoomContract.Event.OnAlreadyInRoomDialogConfirm -> {
                // The id is read before it is cleared, so the dialog closes and the lobby still
                // gets the id; with no pending id only the dialog closes.
                val roomId = state.value.alreadyInRoomDialogRoomId
                setState { copy(alreadyInRoomDialogRoomId = null) }
                if (roomId != null) {
                    setEffect {
                        CreateRoomContract.Effect.Common(
                            CommonEffect.Navigation.Push(LobbyScreen(roomId))
                        )
                    }
                }
            }

            CreateRoomContract.Event.OnAlreadyInRoomLeaveAndRetry -> {
                // Without a pending dialog room id there is nothing to leave, so the event is
                // ignored.
                val oldRoomId = state.value.alreadyInRoomDialogRoomId ?: return
                setState {
                    copy(
                        isSubmitting = true,
                        errorMessage = null,
                        alreadyInRoomDialogRoomId = null,
                    )
                }
                screenModelScope.launch {
                    leaveRoomUseCase.execute(oldRoomId)
                        .onSuccess {
                            // The flag must be reset first, because submit returns at once while
                            // isSubmitting is true and the retry would be skipped.
                            setState { copy(isSubmitting = false) }
                            submit()
                        }
                        .onFailure { error ->
                            setState {
                                copy(
                                    isSubmitting = false,
                                    errorMessage = error.message
                                        ?: "خروج از اتاق قبلی انجام نشد"
                                )
                            }
                        }
                }
            }

            CreateRoomContract.Event.OnAlreadyInRoomDialogDismiss -> {
                setState {
                    copy(
                        alreadyInRoomDialogRoomId = null,
                    )
                }
            }
        }
    }

    private fun submit() {
        // Repeated submit events while a request or a leave-and-retry is running are dropped.
        if (state.value.isSubmitting) return
        setState { copy(isSubmitting = true, errorMessage = null) }

        screenModelScope.launch {
            // Game id and visibility are read from state when the coroutine runs, so the latest
            // selection is sent.
            val result = createRoomUseCase.execute(
                gameId = state.value.game.id,
                visibility = state.value.selectedVisibility,
            )

            when (result) {
                is RoomCommandResult.Success -> {
                    setState { copy(isSubmitting = false) }
                    setEffect {
                        CreateRoomContract.Effect.Common(
                            CommonEffect.Navigation.Push(
                                LobbyScreen(result.data.room.id),
                            )
                        )
                    }
                }

                is RoomCommandResult.Failure -> {
                    val error = result.error
                    // Only this code with a room id opens the dialog; the same code without an id
                    // falls through and shows messageFa as a plain error.
                    if (error.code == "ALREADY_IN_ROOM" && error.roomId != null) {
                        setState {
                            copy(
                                isSubmitting = false,
                                alreadyInRoomDialogRoomId = error.roomId,
                            )
                        }
                    } else {
                        setState {
                            copy(
                                isSubmitting = false,
                                errorMessage = error.messageFa,
                            )
                        }
                    }
                }
            }
        }
    }
}
