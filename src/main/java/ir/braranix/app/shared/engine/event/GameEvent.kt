/*
 * Defines the serializable set of events a game engine records during a step, and how each event
 * is shown to one viewer. Every event carries a Visibility, and project checks it with isVisibleTo
 * before doing anything else. A visible event is returned unchanged. A hidden CardDrawn,
 * ItemGained, ContentRevealed or Custom becomes a copy marked Redacted, with its private field
 * blanked, and any other hidden event is dropped as null.
 */
package ir.braranix.app.shared.engine.event

import ir.braranix.app.shared.engine.action.MoveMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Atomic thing that happened during a step.
 *
 * Every event carries a [visibility] tag that says which viewers may
 * see it.
 */
@Serializable
sealed class GameEvent {
    /**
     * Each subclass overrides this, and project reads it first to decide whether the event needs
     * redacting.
     */
    abstract val visibility: Visibility
    /**
     * If this is made non-public, viewers who cannot see it get nothing, because project has no
     * redacted form for this type.
     */
    @Serializable
    data class DiceRolled(val playerId: String, val values: List<Int>, override val visibility: Visibility = Visibility.Public) : GameEvent()

    @Serializable
    data class PieceMoved(
        val pieceId: String,
        val path: List<String>,
        val mode: MoveMode,
        override val visibility: Visibility = Visibility.Public,
    ) : GameEvent()

    @Serializable
    data class PieceCaptured(val pieceId: String, val byPieceId: String, val returnedToNodeId: String, override val visibility: Visibility = Visibility.Public) : GameEvent()

    @Serializable
    data class StatusChanged(val playerId: String, val status: String, val turns: Int, override val visibility: Visibility = Visibility.Public) : GameEvent()

    @Serializable
    data class CounterChanged(
        val playerId: String,
        val key: String,
        val delta: Int,
        val newValue: Int,
        /** Defaults to public. */
        override val visibility: Visibility = Visibility.Public,
    ) : GameEvent()

    /**
     * There is no default visibility here, so whoever creates the event must choose one; a viewer
     * who cannot see it gets itemId replaced by the fixed string "hidden".
     */
    @Serializable
    data class ItemGained(val playerId: String, val itemId: String, override val visibility: Visibility) : GameEvent()

    @Serializable
    data class ItemLost(val playerId: String, val itemId: String, override val visibility: Visibility = Visibility.Public) : GameEvent()

    /**
     * cardRef is nullable so the redacted copy can keep the playerId and deckId while clearing the
     * card itself.
     */
    @Serializable
    data class CardDrawn(val playerId: String, val deckId: String, val cardRef: String?, override val visibility: Visibility) : GameEvent()

    /**
     * Like CardDrawn, a redacted copy keeps playerId and sets contentRef to null.
     */
    @Serializable
    data class ContentRevealed(val playerId: String, val contentRef: String?, override val visibility: Visibility) : GameEvent()

    /**
     * A hidden choice request is withheld completely rather than redacted.
     */
    @Serializable
    data class ChoiceRequested(val playerId: String, val choiceId: String, val options: List<String>, override val visibility: Visibility = Visibility.Public) : GameEvent()

    @Serializable
    data class TurnChanged(val playerId: String, val turnNumber: Int, override val visibility: Visibility = Visibility.Public) : GameEvent()

    @Serializable
    data class PlayerLeft(val playerId: String, override val visibility: Visibility = Visibility.Public) : GameEvent()

    @Serializable
    data class GameFinished(val ranking: List<String>, override val visibility: Visibility = Visibility.Public) : GameEvent()

    /** Game-defined event with a free-form JSON payload. */
    @Serializable
    data class Custom(@SerialName("customType") val type: String, val payload: JsonObject, override val visibility: Visibility = Visibility.Public) : GameEvent()
}

/**
 * Return this event as observed by [viewerId].
 *
 * Events visible to the viewer pass through untouched. Otherwise a redacted copy
 * is returned for the known event types; any other event is withheld (null).
 */
fun GameEvent.project(viewerId: String?): GameEvent? =
    if (visibility.isVisibleTo(viewerId)) this else when (this) {
        is GameEvent.CardDrawn -> copy(cardRef = null, visibility = Visibility.Redacted)
        is GameEvent.ItemGained -> copy(itemId = "hidden", visibility = Visibility.Redacted)
        is GameEvent.ContentRevealed -> copy(contentRef = null, visibility = Visibility.Redacted)
        is GameEvent.Custom -> copy(payload = JsonObject(emptyMap()), visibility = Visibility.Redacted)
        else -> null
    }
