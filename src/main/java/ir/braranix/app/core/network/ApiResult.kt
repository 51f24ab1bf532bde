package ir.braranix.app.core.network

import ir.braranix.app.shared.common.ApiResponse
import kotlinx.coroutines.CancellationException

/**
 * Outcome of an API call: the payload, the server's error envelope, or a failure to reach or
 * read the server. The two failures are ApiResult<Nothing>, so they pass on as any ApiResult<T>.
 */
sealed interface ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>

    data class ServerError(val code: String, val message: String) : ApiResult<Nothing>

    data class NetworkError(val cause: Throwable) : ApiResult<Nothing>
}

/**
 * Runs [call], which reads the server's [ApiResponse] envelope, and maps it to an [ApiResult]:
 * Success keeps the data, Error keeps its code and message, and anything thrown by the request
 * or while decoding becomes a NetworkError. Cancellation is rethrown.
 */
suspend fun <T> safeCall(call: suspend () -> ApiResponse<T>): ApiResult<T> =
    try {
        when (val response = call()) {
            is ApiResponse.Success -> ApiResult.Success(response.data)
            is ApiResponse.Error -> ApiResult.ServerError(response.code, response.message)
        }
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (e: Exception) {
        ApiResult.NetworkError(e)
    }
