/*
 * Wraps one String; equals, hashCode and copy all come from that single value property.
 */
package ir.braranix.app.shared.identity

import kotlinx.serialization.Serializable

@Serializable
data class RoomCode(val value: String)
