/*
 * Holds an immutable, serializable snapshot of a game's players, pieces, turn, counters,
 * inventories, decks, pending wait and extra JSON data.
 */
package ir.braranix.app.shared.engine.state

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Only players, pieces, turn and both version numbers must be given; the other fields start empty
 * or as Awaiting.None.
 */
@Serializable
data class GameState(
    val players: List<PlayerState>,
    val pieces: List<PieceState>,
    val turn: TurnState,
    val counters: Map<String, Map<String, Int>> = emptyMap(),
    val inventory: Map<String, List<InventoryItem>> = emptyMap(),
    val decks: Map<String, DeckState> = emptyMap(),
    val awaiting: Awaiting = Awaiting.None,
    val custom: JsonObject = JsonObject(emptyMap()),
    val rulesVersion: Int,
    val boardVersion: Int,
)
