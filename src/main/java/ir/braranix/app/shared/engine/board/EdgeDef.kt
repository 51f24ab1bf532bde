/*
 * Serializable link between two string ids, directed by default when the flag is omitted.
 */
package ir.braranix.app.shared.engine.board

import kotlinx.serialization.Serializable

@Serializable
data class EdgeDef(
    val from: String,
    val to: String,
    val directed: Boolean = true,
)
