/*
 * Wraps the friends HTTP endpoints of the v1 API behind FriendsRepository using a shared Ktor
 * client, with one request per operation. Calls that read data go through safeCall, which turns
 * the response envelope into an ApiResult. The results are then narrowed to the single field the
 * caller needs. Accept and remove skip body parsing and use the private noContent helper, which
 * judges success by status code alone.
 */
package ir.braranix.app.features.friends.infrastructure

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.core.network.apiV1BaseUrl
import ir.braranix.app.core.network.safeCall
import ir.braranix.app.features.friends.domain.FriendsRepository
import ir.braranix.app.shared.common.ApiResponse
import ir.braranix.app.shared.friends.FriendDto
import ir.braranix.app.shared.friends.FriendRequestsResponse
import ir.braranix.app.shared.friends.FriendsResponse
import ir.braranix.app.shared.friends.FriendshipStatus
import ir.braranix.app.shared.friends.FriendshipStatusResponse

import org.koin.core.annotation.Single

/**
 * Koin provides one shared instance and resolves it through the FriendsRepository interface.
 */
@Single(binds = [FriendsRepository::class])
class FriendsRepositoryImpl(
    private val client: HttpClient,
) : FriendsRepository {

    override suspend fun friends(query: String?): ApiResult<List<FriendDto>> {
        val result = safeCall {
            client.get("$apiV1BaseUrl/friends") {
                // A null, empty or whitespace-only query sends no q parameter, so those requests
                // match the null case.
                if (!query.isNullOrBlank()) parameter("q", query)
            }.body<ApiResponse<FriendsResponse>>()
        }
        // Only Success is rebuilt around the inner friends list. Both error cases are returned
        // untouched.
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.friends)
            is ApiResult.ServerError -> result
            is ApiResult.NetworkError -> result
        }
    }

    /**
     * Returns the whole requests payload without narrowing, so no unwrapping step is needed.
     */
    override suspend fun requests(): ApiResult<FriendRequestsResponse> =
        safeCall {
            client.get("$apiV1BaseUrl/friends/requests")
                .body<ApiResponse<FriendRequestsResponse>>()
        }

    override suspend fun statusWith(userId: String): ApiResult<FriendshipStatus> {
        val result = safeCall {
            client.get("$apiV1BaseUrl/users/$userId/friendship")
                .body<ApiResponse<FriendshipStatusResponse>>()
        }
        // Keeps only the status field of the envelope payload.
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.status)
            is ApiResult.ServerError -> result
            is ApiResult.NetworkError -> result
        }
    }

    override suspend fun sendRequest(userId: String): ApiResult<FriendshipStatus> {
        val result = safeCall {
            // The POST carries no body, and the response reports the friendship status after
            // sending.
            client.post("$apiV1BaseUrl/users/$userId/friend-request")
                .body<ApiResponse<FriendshipStatusResponse>>()
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.status)
            is ApiResult.ServerError -> result
            is ApiResult.NetworkError -> result
        }
    }

    /**
     * The response body is never read here; only the status code decides the result.
     */
    override suspend fun accept(userId: String): ApiResult<Unit> =
        noContent { client.post("$apiV1BaseUrl/friends/$userId/accept") }

    override suspend fun remove(userId: String): ApiResult<Unit> =
        noContent { client.delete("$apiV1BaseUrl/friends/$userId") }

    /** Any 2xx status counts as success without reading the body; otherwise an error envelope is read if present. */
    private suspend fun noContent(call: suspend () -> io.ktor.client.statement.HttpResponse): ApiResult<Unit> {
        return try {
            val resp = call()
            if (resp.status.isSuccess()) {
                ApiResult.Success(Unit)
            } else {
                // runCatching keeps an empty or unparsable error body from becoming a
                // NetworkError; body is then null.
                val body = runCatching { resp.body<ApiResponse<Unit>>() }.getOrNull()
                // If there is no Error envelope, the fallbacks apply: a bare 404 yields code "404"
                // and the fixed fallback message.
                val err = body as? ApiResponse.Error
                ApiResult.ServerError(
                    code    = err?.code ?: resp.status.value.toString(),
                    message = err?.message ?: "خطا",
                )
            }
        } catch (e: Exception) {
            // Exceptions thrown by the request itself become NetworkError.
            ApiResult.NetworkError(e)
        }
    }
}
