/*
 * Fetches a room's summary by its code through the room repository without joining the room,
 * returning the repository's ApiResult unchanged.
 */
package ir.braranix.app.features.rooms.application.usecase

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.rooms.domain.repository.RoomRepository
import ir.braranix.app.shared.rooms.RoomSummaryDto

import org.koin.core.annotation.Factory

@Factory
class PreviewRoomByCodeUseCase(
    private val repository: RoomRepository,
) {
    suspend fun execute(code: String): ApiResult<RoomSummaryDto> = repository.previewByCode(code)
}
