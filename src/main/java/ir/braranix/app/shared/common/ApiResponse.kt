/*
 * Models a serializable result holding either a typed payload or an error with code, message and
 * optional JSON details.
 */
package ir.braranix.app.shared.common

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
sealed class ApiResponse<out T> {
    @Serializable
    data class Success<T>(
        val data: T,
    ) : ApiResponse<T>()

    /**
     * Because T is covariant, extending ApiResponse<Nothing> lets an Error fit any ApiResponse
     * type.
     */
    @Serializable
    data class Error(
        val code: String,
        val message: String,
        val details: JsonElement? = null,
    ) : ApiResponse<Nothing>()
}
