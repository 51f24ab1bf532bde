/*
 * Serializable board node: id and type, optional zone and occupancy, and actions and tags that
 * default to empty.
 */
package ir.braranix.app.shared.engine.board

import ir.braranix.app.shared.engine.action.ActionDef
import ir.braranix.app.shared.engine.occupancy.Occupancy
import kotlinx.serialization.Serializable

/**
 * Tags are a set, so duplicate tags collapse into one.
 */
@Serializable
data class NodeDef(
    val id: String,
    val type: String,
    val zone: String? = null,
    val occupancy: Occupancy? = null,
    val actions: List<ActionDef> = emptyList(),
    val tags: Set<String> = emptySet(),
)
