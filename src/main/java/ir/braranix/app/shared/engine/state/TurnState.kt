/*
 * Serializable game-turn state: the current player's id and the turn number.
 */
package ir.braranix.app.shared.engine.state

import kotlinx.serialization.Serializable

@Serializable
data class TurnState(
    val currentPlayerId: String,
    val number: Int,
)
