package ir.braranix.app.features.game.presentation.screen.basketball

/** One drawable in the court's depth-sorted draw pass, ordered by its depth [z]
 *  through [BasketballCourtItemComparator]. */
class BasketballCourtItem(val z: Float, val draw: () -> Unit)
