package ir.braranix.app.shared.engine.event

import ir.braranix.app.shared.engine.state.DeckState
import ir.braranix.app.shared.engine.state.GameState
import ir.braranix.app.shared.engine.state.InventoryItem

/**
 * Return the snapshot a viewer is allowed to receive.
 *
 *  - inventory items that are neither visible to [viewerId] nor owned by it
 *    have their item id masked;
 *  - every deck's card ids are replaced with placeholders.
 */
fun GameState.projectFor(viewerId: String?): GameState {
    val inventory = this.inventory.mapValues { (ownerId, items) ->
        items.map { item ->
            when {
                item.visibility.isVisibleTo(viewerId) -> item
                viewerId == ownerId -> item
                else -> item.copy(itemId = "hidden")
            }
        }
    }
    // Decks are redacted for every viewer, including a null one, whoever owns them.
    val decks = this.decks.mapValues { (_, deck) -> deck.redacted() }
    return copy(inventory = inventory, decks = decks)
}

/**
 * Only card ids are masked: the deck keeps its size, and discard ids pass through unchanged.
 */
private fun DeckState.redacted(): DeckState =
    copy(
        cardIds = List(cardIds.size) { "hidden" },
        discardIds = discardIds,
    )
