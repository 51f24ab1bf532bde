/*
 * Joins a room by its code by delegating to the room repository and returning its
 * RoomCommandResult unchanged; this class does not check the code.
 */
package ir.braranix.app.features.rooms.application.usecase

import ir.braranix.app.features.rooms.domain.model.RoomCommandResult
import ir.braranix.app.features.rooms.domain.repository.RoomRepository
import ir.braranix.app.shared.rooms.RoomStateDto

import org.koin.core.annotation.Factory

@Factory
class JoinRoomByCodeUseCase(
    private val repository: RoomRepository,
) {
    suspend fun execute(code: String): RoomCommandResult<RoomStateDto> = repository.joinByCode(code)
}
