package ir.braranix.app.shared.engine.event

import kotlinx.serialization.json.JsonObject

/**
 * Return this event as observed by [viewerId].
 *
 * Events visible to the viewer pass through untouched. Otherwise a redacted copy
 * is returned for the known event types; any other event is withheld (null).
 */
fun GameEvent.project(viewerId: String?): GameEvent? =
    if (visibility.isVisibleTo(viewerId)) this else when (this) {
        is GameEvent.CardDrawn -> copy(cardId = null, visibility = Visibility.Redacted)
        is GameEvent.ItemGained -> copy(itemId = "hidden", visibility = Visibility.Redacted)
        is GameEvent.ContentRevealed -> copy(payload = null, visibility = Visibility.Redacted)
        is GameEvent.Custom -> copy(payload = JsonObject(emptyMap()), visibility = Visibility.Redacted)
        else -> null
    }
