/*
 * Holds one catalog game as an immutable serializable value, which kotlinx.serialization encodes
 * and decodes, taking its status from GameStatus.
 */
package ir.braranix.app.shared.catalog

import kotlinx.serialization.Serializable

@Serializable
data class GameDto(
    val id: String,
    val nameFa: String,
    val descriptionFa: String,
    val minPlayers: Int,
    val maxPlayers: Int,
    val durationMin: Int,
    val status: GameStatus,
    val coverKey: String,
    val isPro: Boolean,
    val requiresUpdate: Boolean,
)
