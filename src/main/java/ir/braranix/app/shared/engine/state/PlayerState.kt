/*
 * Serializable value holding a player's id, seat and status, which defaults to Playing.
 */
package ir.braranix.app.shared.engine.state

import kotlinx.serialization.Serializable

@Serializable
data class PlayerState(
    val id: String,
    val seat: Int,
    val status: PlayerStatus = PlayerStatus.Playing,
)
