/*
 * Gives two views of a game's open rooms: execute fetches a one-off list from the repository as an
 * ApiResult, while observeLive returns the realtime client's flow of list updates for the same
 * game id.
 */
package ir.braranix.app.features.rooms.application.usecase

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.core.realtime.RealtimeClient
import ir.braranix.app.features.rooms.domain.repository.RoomRepository
import ir.braranix.app.shared.rooms.RoomSummaryDto

import kotlinx.coroutines.flow.Flow

import org.koin.core.annotation.Factory

@Factory
class GetOpenRoomsUseCase(
    private val repository: RoomRepository,
    private val realtimeClient: RealtimeClient,
) {
    suspend fun execute(gameId: String): ApiResult<List<RoomSummaryDto>> = repository.listOpenRooms(gameId)

    fun observeLive(gameId: String): Flow<List<RoomSummaryDto>> = realtimeClient.subscribeToRoomsList(gameId)
}
