/*
 * Orders pairs of any value and Offset by the offset's y coordinate, ascending.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import androidx.compose.ui.geometry.Offset

internal class OffsetYComparator<T> : java.util.Comparator<Pair<T, Offset>> {
    override fun compare(a: Pair<T, Offset>, b: Pair<T, Offset>) = compareValues(a.second.y, b.second.y)
}
