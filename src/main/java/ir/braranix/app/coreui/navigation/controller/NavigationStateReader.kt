/*
 * Read-only queries on the navigation back stack, without exposing the navigator itself.
 */
package ir.braranix.app.coreui.navigation.controller

import cafe.adriel.voyager.core.screen.Screen

interface NavigationStateReader {
    fun canPop(): Boolean
    fun previousScreen(): Screen?
}
