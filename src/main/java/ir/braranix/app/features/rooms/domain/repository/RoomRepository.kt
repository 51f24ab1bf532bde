/*
 * Declares the room data contract: reads return ApiResult, while creating a room or joining one by
 * code return RoomCommandResult holding the resulting RoomStateDto.
 */
package ir.braranix.app.features.rooms.domain.repository

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.rooms.domain.model.RoomCommandResult
import ir.braranix.app.shared.rooms.RoomStateDto
import ir.braranix.app.shared.rooms.RoomSummaryDto
import ir.braranix.app.shared.rooms.RoomVisibility

interface RoomRepository {
    suspend fun listOpenRooms(gameId: String): ApiResult<List<RoomSummaryDto>>

    suspend fun createRoom(
        gameId: String,
        visibility: RoomVisibility,
    ): RoomCommandResult<RoomStateDto>

    suspend fun previewByCode(code: String): ApiResult<RoomSummaryDto>

    suspend fun joinByCode(code: String): RoomCommandResult<RoomStateDto>
}
