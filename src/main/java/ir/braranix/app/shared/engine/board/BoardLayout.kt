/*
 * Serializable board layout: image reference, aspect ratio, per-node positions by id, optional
 * slot offsets and edge waypoints defaulting to empty.
 */
package ir.braranix.app.shared.engine.board

import kotlinx.serialization.Serializable

@Serializable
data class BoardLayout(
    val image: String,
    val aspectRatio: Float,
    val nodes: Map<String, NodePosition>,
    val slots: Map<String, List<SlotOffset>> = emptyMap(),
    val edgeWaypoints: Map<String, List<NodePosition>> = emptyMap(),
)
