/*
 * Serializable catalog payload pairing a version string with a list of games.
 */
package ir.braranix.app.shared.catalog

import kotlinx.serialization.Serializable

@Serializable
data class CatalogResponse(
    val version: String,
    val games: List<GameDto>,
)
