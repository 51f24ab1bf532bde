package ir.braranix.app.features.mainshell.presentation

import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.features.rooms.application.usecase.JoinRoomByCodeUseCase
import ir.braranix.app.features.rooms.domain.model.RoomCommandResult
import ir.braranix.app.features.rooms.presentation.screen.lobby.LobbyScreen
import ir.braranix.app.shared.rooms.RoomStateDto

/**
 * Joins the room with the given code and pushes its lobby. A user who is already in a room
 * is sent to that room's lobby; any other failure is shown as a notification.
 */
internal suspend fun joinRoomByCode(joinByCode: JoinRoomByCodeUseCase, code: String, controllers: ScreenControllers) {
    // Matched by type. A Success whose data is not a RoomStateDto throws on the cast below.
    when (val r = joinByCode.execute(code)) {
        is RoomCommandResult.Success -> controllers.navigation.push(LobbyScreen((r.data as RoomStateDto).room.id))
        is RoomCommandResult.Failure -> {
            // Copied to a local so the null check below smart-casts it to non-null.
            val existingId = r.error.roomId
            // ALREADY_IN_ROOM without a room id falls through to the notification.
            if (r.error.code == "ALREADY_IN_ROOM" && existingId != null) {
                controllers.navigation.push(LobbyScreen(existingId))
            } else {
                controllers.notification.show(r.error.messageFa)
            }
        }
    }
}
