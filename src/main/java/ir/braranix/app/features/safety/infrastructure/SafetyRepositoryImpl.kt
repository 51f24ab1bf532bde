/*
 * Wraps the safety endpoints for listing blocked users, blocking, unblocking and reporting into
 * ApiResult values. The list call goes through safeCall and keeps only the users field of the
 * response envelope. The three write calls go through noContent, which judges the HTTP status and
 * never reads a success body. Koin supplies the HttpClient and binds this class as
 * SafetyRepository.
 */
package ir.braranix.app.features.safety.infrastructure

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.core.network.apiV1BaseUrl
import ir.braranix.app.core.network.safeCall
import ir.braranix.app.features.safety.domain.SafetyRepository
import ir.braranix.app.shared.common.ApiResponse
import ir.braranix.app.shared.safety.BlockedUserDto
import ir.braranix.app.shared.safety.BlockedUsersResponse
import ir.braranix.app.shared.safety.ReportReason
import ir.braranix.app.shared.safety.ReportRequest
import org.koin.core.annotation.Single

@Single(binds = [SafetyRepository::class])
class SafetyRepositoryImpl(
    private val client: HttpClient,
) : SafetyRepository {

    /**
     * Success is rebuilt to carry only the users list, and error results are returned as they
     * came.
     */
    override suspend fun blockedUsers(): ApiResult<List<BlockedUserDto>> =
        when (val r = safeCall {
            client.get("$apiV1BaseUrl/blocks").body<ApiResponse<BlockedUsersResponse>>()
        }) {
            is ApiResult.Success -> ApiResult.Success(r.data.users)
            is ApiResult.ServerError -> r
            is ApiResult.NetworkError -> r
        }

    override suspend fun block(userId: String): ApiResult<Unit> =
        noContent { client.post("$apiV1BaseUrl/users/$userId/block") }

    override suspend fun unblock(userId: String): ApiResult<Unit> =
        noContent { client.post("$apiV1BaseUrl/users/$userId/unblock") }

    /**
     * The nullable details and conversationId are passed into ReportRequest as given.
     */
    override suspend fun report(
        userId: String,
        reason: ReportReason,
        details: String?,
        conversationId: String?,
    ): ApiResult<Unit> = noContent {
        client.post("$apiV1BaseUrl/reports") {
            contentType(ContentType.Application.Json)
            setBody(ReportRequest(userId, reason, details, conversationId))
        }
    }

    /**
     * Any 2xx status counts as success, so the write calls need no success body.
     */
    private suspend fun noContent(call: suspend () -> HttpResponse): ApiResult<Unit> =
        try {
            val response = call()
            if (response.status.isSuccess()) {
                ApiResult.Success(Unit)
            } else {
                // If the error body fails to parse or is not an ApiResponse.Error, the code falls
                // back to the status number (a 404 gives "404") and the message to a fixed text.
                val error = runCatching { response.body<ApiResponse<Unit>>() }.getOrNull() as? ApiResponse.Error
                ApiResult.ServerError(
                    code = error?.code ?: response.status.value.toString(),
                    message = error?.message ?: "خطا",
                )
            }
        } catch (e: Exception) {
            // Exceptions thrown by the request itself end up here, while a failed error-body parse
            // is already absorbed by runCatching above.
            ApiResult.NetworkError(e)
        }
}
