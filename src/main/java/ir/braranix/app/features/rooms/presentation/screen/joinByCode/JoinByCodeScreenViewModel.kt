/*
 * Turns the join-by-code screen's events into state changes and one-shot effects, sends
 * full-length codes to the join use case and pushes the lobby on success. Typing goes through
 * onCodeChanged, which sanitizes the text and submits automatically once it is full length. submit
 * checks isSubmitting so only one join runs at a time. A failure opens the already-in-room dialog
 * or the update-required dialog, or shows an error with a shake. The dialog's leave-and-retry path
 * calls the leave use case and then submit again.
 */
package ir.braranix.app.features.rooms.presentation.screen.joinByCode

import cafe.adriel.voyager.core.model.screenModelScope
import ir.braranix.app.coreui.screen.base.BaseViewModel
import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.features.rooms.application.usecase.JoinRoomByCodeUseCase
import ir.braranix.app.features.rooms.application.usecase.LeaveRoomUseCase
import ir.braranix.app.features.rooms.domain.model.RoomCommandResult
import ir.braranix.app.features.rooms.presentation.screen.lobby.LobbyScreen
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory

/**
 * Koin builds a new instance each time one is requested.
 */
@Factory
internal class JoinByCodeScreenViewModel(
    private val joinRoomByCodeUseCase: JoinRoomByCodeUseCase,
    private val leaveRoomUseCase: LeaveRoomUseCase,
) : BaseViewModel<JoinByCodeContract.State, JoinByCodeContract.Event, JoinByCodeContract.Effect>(
        JoinByCodeContract.State(),
) {
    override fun handleEvents(event: JoinByCodeContract.Event) {
        when (event) {
            is JoinByCodeContract.Event.OnCodeChanged -> onCodeChanged(event.value)
            JoinByCodeContract.Event.OnSubmit -> submit()
            JoinByCodeContract.Event.OnShakeFinished -> setState { copy(isError = false) }
            JoinByCodeContract.Event.OnAlreadyInRoomDialogConfirm -> {
                // The room id is read before the dialog state is cleared, because clearing it
                // first would lose the id needed for navigation.
                val roomId = state.value.alreadyInRoomDialogRoomId
                setState { copy(alreadyInRoomDialogRoomId = null) }
                if (roomId != null) {
                    setEffect {
                        JoinByCodeContract.Effect.Common(
                            CommonEffect.Navigation.Push(LobbyScreen(roomId)),
                        )
                    }
                }
            }

            JoinByCodeContract.Event.OnAlreadyInRoomLeaveAndRetry -> {
                // Does nothing when no dialog room id is held, for example when this event arrives
                // after a dismiss.
                val oldRoomId = state.value.alreadyInRoomDialogRoomId ?: return
                // Setting isSubmitting blocks a parallel submit while the leave request runs, and
                // clearing the id closes the dialog.
                setState { copy(isSubmitting = true, alreadyInRoomDialogRoomId = null) }
                screenModelScope.launch {
                    // On success, isSubmitting must be reset before submit is called, because
                    // submit returns early while it is true; the code still held in state is then
                    // sent again.
                    leaveRoomUseCase.execute(oldRoomId).fold(
                        onSuccess = {
                            setState { copy(isSubmitting = false) }
                            submit()
                        },
                        onFailure = { throwable ->
                            val message = throwable.message ?: "خروج از اتاق قبلی انجام نشد" // i18n-exception: fallback only
                            setState {
                                // shakeTrigger grows by one on each failure, so the state changes
                                // even when isError is already true. errorMessage falls back to
                                // the fixed text only when the throwable has no message.
                                copy(
                                    isSubmitting = false,
                                    isError = true,
                                    shakeTrigger = shakeTrigger + 1,
                                    errorMessage = message,
                                )
                            }
                        },
                    )
                }
            }

            JoinByCodeContract.Event.OnAlreadyInRoomDialogDismiss -> setState { copy(alreadyInRoomDialogRoomId = null) }
            JoinByCodeContract.Event.OnUpdateRequiredDialogDismiss -> setState { copy(showUpdateRequiredDialog = false) }
            JoinByCodeContract.Event.OnUpdateAppClicked -> setEffect { JoinByCodeContract.Effect.OpenStoreLink }
        }
    }

    private fun onCodeChanged(raw: String) {
        val sanitized = sanitizeCode(raw)
        setState { copy(code = sanitized, isError = false) }
        // Pasting "abc-def" yields "ABCDEF" with length 6, so the join starts without an explicit
        // submit.
        if (sanitized.length == CODE_LENGTH) {
            submit()
        }
    }

    private fun submit() {
        val current = state.value
        val code = current.code
        // Ignores duplicate and incomplete submits; a 5-character code returns without touching
        // state.
        if (current.isSubmitting || code.length != CODE_LENGTH) return
        setState { copy(isSubmitting = true) }

        screenModelScope.launch {
            when (val result = joinRoomByCodeUseCase.execute(code)) {
                is RoomCommandResult.Success -> {
                    setState { copy(isSubmitting = false) }
                    setEffect {
                        JoinByCodeContract.Effect.Common(
                            CommonEffect.Navigation.Push(LobbyScreen(result.data.room.id)),
                        )
                    }
                }

                is RoomCommandResult.Failure -> {
                    val error = result.error
                    // The dialog opens only when the error names a room; ALREADY_IN_ROOM without a
                    // roomId falls through to the generic error branch.
                    if (error.code == "ALREADY_IN_ROOM" && error.roomId != null) {
                        setState { copy(isSubmitting = false, alreadyInRoomDialogRoomId = error.roomId) }
                    } else if (error.code == "UPDATE_REQUIRED") {
                        setState { copy(isSubmitting = false, showUpdateRequiredDialog = true) }
                    } else {
                        // Any other error shows error.messageFa and bumps shakeTrigger, the same
                        // as on the leave-failure path.
                        setState {
                            copy(
                                isSubmitting = false,
                                isError = true,
                                shakeTrigger = shakeTrigger + 1,
                                errorMessage = error.messageFa,
                            )
                        }
                    }
                }
            }
        }
    }
}
