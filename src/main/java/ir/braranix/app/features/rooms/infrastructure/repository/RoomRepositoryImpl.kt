/*
 * Calls the rooms HTTP API through one shared Ktor client and keeps no other state. Reads (listing
 * open rooms, previewing by code) are wrapped by safeCall and return ApiResult. Writes (create,
 * join) go through runCommand, which turns the server's success or error envelope into a
 * RoomCommandResult and any thrown exception into a network failure.
 */
package ir.braranix.app.features.rooms.infrastructure.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.core.network.apiV1BaseUrl
import ir.braranix.app.core.network.safeCall
import ir.braranix.app.features.rooms.domain.model.RoomActionError
import ir.braranix.app.features.rooms.domain.model.RoomCommandResult
import ir.braranix.app.features.rooms.domain.repository.RoomRepository
import ir.braranix.app.shared.common.ApiResponse
import ir.braranix.app.shared.rooms.CreateRoomRequest
import ir.braranix.app.shared.rooms.JoinRoomByCodeRequest
import ir.braranix.app.shared.rooms.RoomStateDto
import ir.braranix.app.shared.rooms.RoomSummaryDto
import ir.braranix.app.shared.rooms.RoomVisibility

import java.util.concurrent.CancellationException

import org.koin.core.annotation.Single

/**
 * Koin provides a single instance, injected wherever RoomRepository is requested.
 */
@Single(binds = [RoomRepository::class])
class RoomRepositoryImpl(
    private val client: HttpClient,
) : RoomRepository {
    override suspend fun listOpenRooms(gameId: String): ApiResult<List<RoomSummaryDto>> =
        safeCall {
            // The response is decoded into the ApiResponse envelope, and safeCall decides how that
            // becomes an ApiResult.
            client.get("$apiV1BaseUrl/games/$gameId/rooms")
                .body<ApiResponse<List<RoomSummaryDto>>>()
        }

    override suspend fun previewByCode(code: String): ApiResult<RoomSummaryDto> =
        safeCall {
            client.get("$apiV1BaseUrl/rooms/by-code/$code")
                .body<ApiResponse<RoomSummaryDto>>()
        }

    /**
     * Only the game and visibility are sent; the returned room state comes entirely from the
     * server.
     */
    override suspend fun createRoom(
        gameId: String,
        visibility: RoomVisibility,
    ): RoomCommandResult<RoomStateDto> =
        runCommand {
            client.post("$apiV1BaseUrl/rooms") {
                // The JSON content type is set before setBody so the request object is sent as
                // JSON.
                contentType(ContentType.Application.Json)
                setBody(CreateRoomRequest(gameId, visibility))
            }.body<ApiResponse<RoomStateDto>>()
        }

    override suspend fun joinByCode(code: String): RoomCommandResult<RoomStateDto> =
        runCommand {
            client.post("$apiV1BaseUrl/rooms/join") {
                contentType(ContentType.Application.Json)
                setBody(JoinRoomByCodeRequest(code))
            }.body<ApiResponse<RoomStateDto>>()
        }

    // Maps the API response to a command result; any non-cancellation failure is reported as a network error.
    private suspend fun runCommand(block: suspend () -> ApiResponse<RoomStateDto>): RoomCommandResult<RoomStateDto> =
        try {
            // Server-side rejections arrive as ApiResponse.Error and keep their code, message and
            // details.
            when (val response = block()) {
                is ApiResponse.Success -> RoomCommandResult.Success(response.data)
                is ApiResponse.Error ->
                    RoomCommandResult.Failure(
                        RoomActionError.from(
                            response.code,
                            response.message,
                            response.details,
                        ),
                    )
            }
        } catch (cancelled: CancellationException) {
            // Rethrowing lets coroutine cancellation propagate; otherwise the broader catch below
            // would turn a cancelled join or create into a Failure.
            throw cancelled
        } catch (exception: Exception) {
            // Transport errors and failures to decode the response body both land here as one
            // network error.
            RoomCommandResult.Failure(RoomActionError.network(exception))
        }
}
