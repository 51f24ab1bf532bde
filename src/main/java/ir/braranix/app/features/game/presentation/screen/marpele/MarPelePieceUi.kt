/*
 * Per-piece drawing input: the piece id, the node to draw it on, and the owner seat for its
 * colour.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

data class MarPelePieceUi(val id: String, val nodeId: String, val seat: Int)
