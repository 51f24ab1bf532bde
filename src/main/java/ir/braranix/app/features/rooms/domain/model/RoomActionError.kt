/*
 * Builds room action errors, each with a code, a message and an optional room id, from a command
 * exception, from a raw code, message and JSON details, or from a network failure.
 */
package ir.braranix.app.features.rooms.domain.model

import ir.braranix.app.core.realtime.RoomCommandException
import ir.braranix.app.shared.rooms.RoomErrorCodes
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

data class RoomActionError(
    val code: String,
    val messageFa: String,
    val roomId: String? = null,
) {
    companion object {
        fun from(exception: RoomCommandException): RoomActionError =
            RoomActionError(
                code = exception.code,
                messageFa = exception.message,
                roomId = exception.roomId,
            )

        fun from(code: String, message: String, details: JsonElement?): RoomActionError {
            // The room id is read only from details that are not JSON primitives. If the object
            // cast fails, as it does for a JSON array, the room id is null.
            val roomId = details?.takeIf { it !is JsonPrimitive }?.let {
                runCatching { it.jsonObject["roomId"]?.jsonPrimitive?.content }.getOrNull()
            }
            return RoomActionError(
                code = code,
                messageFa = message,
                roomId = roomId,
            )
        }

        /**
         * Always uses the code NETWORK with the message for UNKNOWN.
         */
        fun network(cause: Throwable): RoomActionError =
            RoomActionError(
                code = "NETWORK",
                messageFa = RoomErrorCodes.messageFa("UNKNOWN"),
            )
    }
}
