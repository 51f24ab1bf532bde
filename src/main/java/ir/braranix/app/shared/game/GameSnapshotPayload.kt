package ir.braranix.app.shared.game

import ir.braranix.app.shared.engine.state.GameState
import kotlinx.serialization.Serializable

/** Game state snapshot bundled with its sequence number. */
@Serializable
data class GameSnapshotPayload(
    val state: GameState,
    val seq: Long,
)
