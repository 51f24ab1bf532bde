package ir.braranix.app.shared.engine.kits

import ir.braranix.app.shared.engine.rng.Rng
import ir.braranix.app.shared.engine.state.DeckState

/** Shared mechanic: draw/discard pile with shuffle. */
object DeckKit {

    /**
     * Only the draw pile is reordered; the discard pile is left as is.
     */
    fun shuffled(deck: DeckState, rng: Rng): DeckState =
        deck.copy(cardIds = rng.shuffled(deck.cardIds))

    /** Draw one card. Returns the drawn id (or null if empty) and the updated deck. */
    fun draw(deck: DeckState): Pair<String?, DeckState> {
        // The front of cardIds is the top. An empty pile yields null and the same deck.
        val top = deck.cardIds.firstOrNull() ?: return null to deck
        return top to deck.copy(cardIds = deck.cardIds.drop(1))
    }

    /**
     * This only appends to the discard pile and leaves cardIds untouched.
     */
    fun discard(deck: DeckState, cardId: String): DeckState =
        deck.copy(discardIds = deck.discardIds + cardId)

    /** Shuffle the discard pile together with the draw pile and empty the discard pile. */
    fun reshuffleDiscard(deck: DeckState, rng: Rng): DeckState =
        deck.copy(cardIds = rng.shuffled(deck.cardIds + deck.discardIds), discardIds = emptyList())
}
