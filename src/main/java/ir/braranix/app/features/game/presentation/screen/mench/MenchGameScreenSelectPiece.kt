/*
 * Adapts the controller's selectPiece to a one-argument function and passes the piece id straight
 * through.
 */
package ir.braranix.app.features.game.presentation.screen.mench

private class MenchGameScreenSelectPiece(
    private val controller: MenchGameController,
) : (String) -> Unit {
    override fun invoke(pieceId: String) =
        controller.selectPiece(pieceId)
}
