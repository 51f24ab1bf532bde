/*
 * A piece ready to draw: its id, display node and owner's seat.
 */
package ir.braranix.app.features.game.presentation.screen.mench

data class MenchPieceUi(
    val id: String,
    val nodeId: String,
    val arm: Int,
)
