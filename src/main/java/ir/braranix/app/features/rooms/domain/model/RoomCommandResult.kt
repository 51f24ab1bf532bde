/*
 * Holds either a command's result value or its room action error.
 */
package ir.braranix.app.features.rooms.domain.model

sealed interface RoomCommandResult<out T> {
    data class Success<T>(val data: T) : RoomCommandResult<T>

    data class Failure(val error: RoomActionError) : RoomCommandResult<Nothing>
}
