/*
 * Serializable payload carrying the room code to join by.
 */
package ir.braranix.app.shared.rooms

import kotlinx.serialization.Serializable

@Serializable
data class JoinRoomByCodeRequest(val code: String)
