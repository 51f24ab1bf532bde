/*
 * A serializable point whose x and y must each lie in 0..1 inclusive; otherwise construction
 * throws IllegalArgumentException.
 */
package ir.braranix.app.shared.engine.board

import kotlinx.serialization.Serializable

@Serializable
data class NodePosition(val x: Float, val y: Float) {
    /**
     * NaN also fails these range checks.
     */
    init {
        require(x in 0f..1f) { "NodePosition.x must be in [0,1], was $x" }
        require(y in 0f..1f) { "NodePosition.y must be in [0,1], was $y" }
    }
}
