/*
 * Holds a board as serializable data: version, node and edge definitions, start and end node
 * lists, and default occupancy.
 */
package ir.braranix.app.shared.engine.board

import ir.braranix.app.shared.engine.occupancy.Occupancy
import kotlinx.serialization.Serializable

/**
 * When decoding, an absent defaultOccupancy becomes AllowMultiple; all other properties are
 * required.
 */
@Serializable
data class BoardLogic(
    val version: Int,
    val defaultOccupancy: Occupancy = Occupancy.AllowMultiple,
    val nodes: List<NodeDef>,
    val edges: List<EdgeDef>,
    val startNodes: List<String>,
    val endNodes: List<String>
)
