package ir.braranix.app.shared.engine.board

import kotlinx.serialization.Serializable

/**
 * A board as interpreted by the engine.
 *
 * [logic] holds the structural model (nodes, edges). [layout] holds optional visual
 * geometry.
 */
@Serializable
data class BoardDefinition(
    val logic: BoardLogic,
    val layout: BoardLayout? = null,
)
