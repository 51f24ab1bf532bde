package ir.braranix.app.features.game.presentation.screen.razjangal

/**
 * A treasure that has been discovered on screen — the tree node it was found at, and the
 * treasure itself.
 */
data class RevealedTreasure(val treeNodeId: String, val treasureId: String)
