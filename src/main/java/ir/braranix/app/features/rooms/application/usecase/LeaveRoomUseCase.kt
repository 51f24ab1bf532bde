/*
 * Leaves a room by id through the realtime client and passes any failure through toActionError, so
 * room command errors reach callers as domain action errors.
 */
package ir.braranix.app.features.rooms.application.usecase

import ir.braranix.app.core.realtime.RealtimeClient

import org.koin.core.annotation.Factory

@Factory
class LeaveRoomUseCase(
    private val realtimeClient: RealtimeClient,
) {
    suspend fun execute(roomId: String): Result<Unit> {
        val result = realtimeClient.leaveRoom(roomId)
        return result.exceptionOrNull()?.let { Result.failure(toActionError(it)) } ?: result
    }
}
