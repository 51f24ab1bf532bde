/*
 * Serializable value linking an id to an owner id and a node id.
 */
package ir.braranix.app.shared.engine.state

import kotlinx.serialization.Serializable

@Serializable
data class PieceState(
    val id: String,
    val ownerId: String,
    val nodeId: String,
)
