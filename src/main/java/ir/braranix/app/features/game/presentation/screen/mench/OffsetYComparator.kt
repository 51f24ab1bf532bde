package ir.braranix.app.features.game.presentation.screen.mench

import androidx.compose.ui.geometry.Offset

/** Orders pairs by the screen-Y of their offset, ascending. */
class OffsetYComparator<T> : Comparator<Pair<T, Offset>> {
    /**
     * Equal Y yields 0, so stable sorts keep the original order.
     */
    override fun compare(a: Pair<T, Offset>, b: Pair<T, Offset>): Int =
        compareValues(a.second.y, b.second.y)
}
