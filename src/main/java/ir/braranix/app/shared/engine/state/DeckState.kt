/*
 * Serializable deck state holding its card ids and discarded card ids.
 */
package ir.braranix.app.shared.engine.state

import kotlinx.serialization.Serializable

/**
 * Decoded input may omit discardIds, which then defaults to empty.
 */
@Serializable
data class DeckState(
    val id: String,
    val cardIds: List<String>,
    val discardIds: List<String> = emptyList()
)
