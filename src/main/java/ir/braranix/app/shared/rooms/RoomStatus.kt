/*
 * Four room states, each encoded by kotlinx serialization as its constant's name by default.
 */
package ir.braranix.app.shared.rooms

import kotlinx.serialization.Serializable

@Serializable
enum class RoomStatus {
    WAITING,
    STARTED,
    FINISHED,
    CLOSED,
}
