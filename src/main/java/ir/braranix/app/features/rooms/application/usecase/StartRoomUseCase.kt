package ir.braranix.app.features.rooms.application.usecase

import ir.braranix.app.core.realtime.RealtimeClient
import org.koin.core.annotation.Factory

/**
 * Koin creates a new instance for every injection, so nothing is shared between callers.
 */
@Factory
class StartRoomUseCase(
    private val realtimeClient: RealtimeClient,
) {
    suspend fun execute(roomId: String): Result<Unit> {
        val result = realtimeClient.startRoom(roomId)
        // Failures are translated into room action errors; successes pass through unchanged.
        return result.exceptionOrNull()?.let { Result.failure(toActionError(it)) } ?: result
    }
}
