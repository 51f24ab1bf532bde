package ir.braranix.app.shared.engine.action

import ir.braranix.app.shared.engine.event.Visibility
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * The closed set of action types. Adding an action == adding a subclass here.
 */
@Serializable
sealed class ActionDef {
    /** Move a piece [steps] cells along the track. */
    @Serializable
    data class MoveBy(val pieceId: String, val steps: Int) : ActionDef()

    /** Move a piece to an absolute node, walking or teleporting. triggerDestination = whether arriving fires that node. */
    @Serializable
    data class MoveTo(val pieceId: String, val nodeId: String,
                      val mode: MoveMode = MoveMode.WALK, val triggerDestination: Boolean = false) : ActionDef()

    /** Draw the next card from a content deck, visibility decides who can see it. */
    @Serializable
    data class DrawCard(val playerId: String, val deckId: String, val visibility: Visibility) : ActionDef()

    /** Reveal specific content (by ref). */
    @Serializable
    data class Reveal(val playerId: String, val contentRef: String, val visibility: Visibility) : ActionDef()

    @Serializable
    data class ChangeCounter(val playerId: String, val key: String, val delta: Int,
                             val onInsufficient: InsufficientPolicy = InsufficientPolicy.CLAMP_TO_ZERO) : ActionDef()

    /** Take counters from one player to give to another. */
    @Serializable
    data class TransferCounter(val fromPlayerId: String, val toPlayerId: String,
                               val key: String, val amount: Int) : ActionDef()

    /**
     * Set [status] on a player. [turns] defaults to 0, so decoded JSON may leave it out.
     */
    @Serializable
    data class SetStatus(val playerId: String, val status: PlayerStatusKind, val turns: Int = 0) : ActionDef()

    /** Skip [turns] future turn(s) for a player. */
    @Serializable
    data class SkipTurns(val playerId: String, val turns: Int) : ActionDef()

    /**
     * Give an item; like DrawCard, [visibility] decides who sees it.
     */
    @Serializable
    data class GiveItem(val playerId: String, val itemId: String, val visibility: Visibility) : ActionDef()

    /**
     * Remove an item; unlike GiveItem, this carries no visibility.
     */
    @Serializable
    data class TakeItem(val playerId: String, val itemId: String) : ActionDef()

    /** Asks a player to choose among [options]; [remaining] holds further actions. */
    @Serializable
    data class RequestChoice(val playerId: String, val choiceId: String,
                             val options: List<String>,
                             val remaining: List<ActionDef> = emptyList()) : ActionDef()

    /** Escape hatch: an action identified by a [handler] name with free-form [params]. */
    @Serializable
    data class Custom(val handler: String, val params: JsonObject) : ActionDef()
}
