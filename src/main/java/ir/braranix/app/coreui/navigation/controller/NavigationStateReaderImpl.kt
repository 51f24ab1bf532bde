/*
 * Holds at most one bound navigator and answers stack queries from it, giving false or null while
 * nothing is bound.
 */
package ir.braranix.app.coreui.navigation.controller

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator

class NavigationStateReaderImpl : NavigationStateReader {
    private var navigator: Navigator? = null

    internal fun bind(navigator: Navigator) {
        this.navigator = navigator
    }

    internal fun unbind(navigator: Navigator) {
        // The identity check keeps a late dispose of an old navigator from clearing a newer
        // binding.
        if (this.navigator === navigator) this.navigator = null
    }

    override fun canPop(): Boolean = navigator?.canPop ?: false

    /**
     * Returns the screen just below the top; with one screen, index -1 makes getOrNull return
     * null.
     */
    override fun previousScreen(): Screen? =
        navigator?.items?.let { stack ->
            stack.getOrNull(stack.lastIndex - 1)
        }
}
