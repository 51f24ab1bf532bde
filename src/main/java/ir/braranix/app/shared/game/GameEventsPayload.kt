/*
 * Serializable envelope carrying SequencedEventPayload entries under an events field, keeping list
 * order when encoded.
 */
package ir.braranix.app.shared.game

import kotlinx.serialization.Serializable

@Serializable
data class GameEventsPayload(
    val events: List<SequencedEventPayload>,
)
