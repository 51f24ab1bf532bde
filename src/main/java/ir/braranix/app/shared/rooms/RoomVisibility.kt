/*
 * Lists the two visibility levels a room can have, serialized by constant name.
 */
package ir.braranix.app.shared.rooms

import kotlinx.serialization.Serializable

@Serializable
public enum class RoomVisibility { PUBLIC, PRIVATE }
