/*
 * Creates a room for a game with the chosen visibility by passing both values straight to the room
 * repository and returning its command result unchanged.
 */
package ir.braranix.app.features.rooms.application.usecase

import ir.braranix.app.features.rooms.domain.model.RoomCommandResult
import ir.braranix.app.features.rooms.domain.repository.RoomRepository
import ir.braranix.app.shared.rooms.RoomStateDto
import ir.braranix.app.shared.rooms.RoomVisibility

import org.koin.core.annotation.Factory

@Factory
class CreateRoomUseCase(
    private val repository: RoomRepository,
) {
    suspend fun execute(gameId: String, visibility: RoomVisibility): RoomCommandResult<RoomStateDto> =
        repository.createRoom(gameId, visibility)
}
