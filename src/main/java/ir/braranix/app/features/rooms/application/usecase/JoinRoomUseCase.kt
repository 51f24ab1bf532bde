/*
 * Joins a room by id through the realtime client rather than the room repository.
 */
package ir.braranix.app.features.rooms.application.usecase

import ir.braranix.app.core.realtime.RealtimeClient
import ir.braranix.app.shared.rooms.RoomStateDto

import org.koin.core.annotation.Factory

@Factory
class JoinRoomUseCase(
    private val realtimeClient: RealtimeClient,
) {
    suspend fun execute(roomId: String): Result<RoomStateDto> {
        val result = realtimeClient.joinRoom(roomId)
        // A failure holding a RoomCommandException becomes a domain action error, and other errors
        // are kept; a success result is returned as is.
        return result.exceptionOrNull()?.let { error -> Result.failure(toActionError(error)) } ?: result
    }
}
