package ir.braranix.app.features.game.presentation.screen.basketball

/** Orders court items by descending [BasketballCourtItem.z]. */
class BasketballCourtItemComparator<T> : Comparator<BasketballCourtItem> {
    /**
     * Sorts the highest z first; equal z compare as 0.
     */
    override fun compare(a: BasketballCourtItem, b: BasketballCourtItem): Int =
        b.z.compareTo(a.z)
}
