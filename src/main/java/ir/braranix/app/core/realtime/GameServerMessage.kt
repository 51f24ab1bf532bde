/*
 * Closed set of server game messages, so a when over them needs no else branch.
 */
package ir.braranix.app.core.realtime

import ir.braranix.app.shared.engine.state.GameState
import ir.braranix.app.shared.game.SequencedEventPayload

sealed interface GameServerMessage {
    /**
     * Full game state paired with its sequence number.
     */
    data class Snapshot(
        val state: GameState,
        val seq: Long,
    ) : GameServerMessage

    data class Events(
        val events: List<SequencedEventPayload>,
    ) : GameServerMessage
}
