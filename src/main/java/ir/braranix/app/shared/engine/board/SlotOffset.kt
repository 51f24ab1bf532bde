/*
 * A serializable pair of float offsets that, unlike NodePosition, has no range checks.
 */
package ir.braranix.app.shared.engine.board

import kotlinx.serialization.Serializable

@Serializable
data class SlotOffset(val dx: Float, val dy: Float)
